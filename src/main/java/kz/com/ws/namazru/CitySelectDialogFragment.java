package kz.com.ws.namazru;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

/**
 * Lists city names and saves the chosen city's id. add must be called before the dialog is
 * created, or the adapter gets a null array; a copy that the system recreates, on rotation, takes
 * both arrays back from its saved state.
 */
public class CitySelectDialogFragment extends DialogFragment {

    public static final String TAG = "CitySelectDialogFrag";
    private String[] myStringArray;
    private String[] myIdArray;
    public interface FinishDialogListener {
        void onFinishDialog(String inputText);
    }


    /**
     * The two arrays are paired by index: the name at position i belongs to the id at position i.
     * idA must be at least as long as sA, or a tap past its end throws.
     */
    public void add (String[] sA, String[] idA) {
        myStringArray = sA;
        myIdArray = idA;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("myStringArray", myStringArray);
        outState.putStringArray("myIdArray", myIdArray);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            myStringArray = savedInstanceState.getStringArray("myStringArray");
            myIdArray = savedInstanceState.getStringArray("myIdArray");
        }
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, myStringArray);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle( R.string.pref_summary_city )
               .setAdapter(itemsAdapter, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {

                       SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                       SharedPreferences.Editor editor = sPref.edit();
                       editor.putString( Settings2Activity.SettingsFragment.PREF_CITY, myIdArray[which]);
                       // commit writes before returning, so anything the listener reads from
                       // preferences already sees the new city id.
                       editor.commit();

                       // Send the event back to the host activity
                       FinishDialogListener listener = (FinishDialogListener) getActivity();
                       // The host activity must implement FinishDialogListener; otherwise the cast
                       // above throws ClassCastException.
                       listener.onFinishDialog(myIdArray[which]);
                   }
               });
        return builder.create();
    }
}
