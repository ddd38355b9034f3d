#!/usr/bin/env python3
"""Makes hibatulla.db beside this script: python3 make_hibatulla.py

Prayer times: Muslim World League angles (fajr 18 degrees, isha 17 degrees below the horizon),
Hanafi asr (shadow twice the object's length plus its noon shadow), sunrise and maghrib at
0.833 degrees below, zuhr at solar noon. Where the sun never gets that low (northern summer),
the angle-based high-latitude rule: fajr no earlier, and isha no later, than angle/60 of the
night from sunrise or sunset. Sun position from the USNO approximate formulas, for the leap
year 2024 so that every day of year 1 to 366 has a row. Times are minutes after local midnight
in Kazakhstan's civil time, UTC+5. deg is the qibla's initial great-circle bearing from north.
"""
import math
import os
import sqlite3

TZ = 5
KAABA = (21.422422, 39.82615)
CITIES = [  # id, title_ru, title_kz, lat, lon
    (1, 'Алматы', 'Алматы', 43.2389, 76.8897),
    (2, 'Астана', 'Астана', 51.1694, 71.4491),
    (3, 'Шымкент', 'Шымкент', 42.3417, 69.5901),
    (4, 'Караганда', 'Қарағанды', 49.8047, 73.1094),
    (5, 'Актобе', 'Ақтөбе', 50.2839, 57.1670),
    (6, 'Тараз', 'Тараз', 42.9000, 71.3667),
    (7, 'Павлодар', 'Павлодар', 52.2873, 76.9674),
    (8, 'Усть-Каменогорск', 'Өскемен', 49.9483, 82.6275),
    (9, 'Семей', 'Семей', 50.4111, 80.2275),
    (10, 'Атырау', 'Атырау', 47.1167, 51.8833),
    (11, 'Костанай', 'Қостанай', 53.2144, 63.6246),
    (12, 'Кызылорда', 'Қызылорда', 44.8528, 65.5092),
    (13, 'Уральск', 'Орал', 51.2333, 51.3667),
    (14, 'Петропавловск', 'Петропавл', 54.8667, 69.1500),
    (15, 'Актау', 'Ақтау', 43.6500, 51.1600),
    (16, 'Туркестан', 'Түркістан', 43.2973, 68.2518),
]
ARTICLES = [  # id, uid, category_id, title, fulltext, layout
    (1, 'news_1', 0, 'Начало месяца Рамадан', '<p>Заглушка: новость 1.</p>', 'article'),
    (2, 'news_2', 0, 'Время намаза на зиму', '<p>Заглушка: новость 2.</p>', 'article'),
    (3, 'news_3', 0, 'Курбан айт', '<p>Заглушка: новость 3.</p>', 'article'),
    (4, 'about', 1, 'О приложении', '<p>Заглушка: о приложении.</p>', 'page'),
]

rad, deg = math.radians, math.degrees


def sun(jd):
    """Declination (degrees) and equation of time (hours) at Julian date jd."""
    d = jd - 2451545.0
    g = rad(357.529 + 0.98560028 * d)
    q = 280.459 + 0.98564736 * d
    lam = rad(q + 1.915 * math.sin(g) + 0.020 * math.sin(2 * g))
    e = rad(23.439 - 0.00000036 * d)
    ra = deg(math.atan2(math.cos(e) * math.sin(lam), math.cos(lam))) / 15
    eqt = (q / 15 - ra + 12) % 24 - 12
    return deg(math.asin(math.sin(e) * math.sin(lam))), eqt


def day_times(jd0, lat, lon):
    """jd0: Julian date of the day's 0h UTC. Returns fajr, sunrise, zuhr, asr, maghrib, isha hours."""
    def at(t):
        return sun(jd0 + (t - TZ) / 24)

    def noon(t):
        return 12 + TZ - lon / 15 - at(t)[1]

    def hour_angle(alt, t):
        """Hours from noon until the sun is at altitude alt, or None if it never is."""
        dec = rad(at(t)[0])
        x = (math.sin(rad(alt)) - math.sin(dec) * math.sin(rad(lat))) / (math.cos(dec) * math.cos(rad(lat)))
        return deg(math.acos(x)) / 15 if -1 <= x <= 1 else None

    def asr_alt(t):
        return deg(math.atan(1 / (2 + math.tan(abs(rad(lat - at(t)[0]))))))

    guess = [5, 6, 12, 13, 18, 18]
    for _ in range(2):  # refine each event with the sun's place at its own time
        z = noon(guess[2])
        rise, sset = hour_angle(-0.833, guess[1]), hour_angle(-0.833, guess[4])
        fajr, isha = hour_angle(-18, guess[0]), hour_angle(-17, guess[5])
        guess = [z - fajr if fajr else None, z - rise, z, z + hour_angle(asr_alt(guess[3]), guess[3]),
                 z + sset, z + isha if isha else None]
        night = 24 - (guess[4] - guess[1])
        if guess[0] is None or guess[1] - guess[0] > night * 18 / 60:
            guess[0] = guess[1] - night * 18 / 60
        if guess[5] is None or guess[5] - guess[4] > night * 17 / 60:
            guess[5] = guess[4] + night * 17 / 60
    return guess


def qibla(lat, lon):
    p, dl = rad(lat), rad(KAABA[1] - lon)
    b = math.atan2(math.sin(dl), math.cos(p) * math.tan(rad(KAABA[0])) - math.sin(p) * math.cos(dl))
    return round(deg(b) % 360, 2)


def main():
    path = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'hibatulla.db')
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
        CREATE TABLE city (id INTEGER PRIMARY KEY, title_ru TEXT, title_kz TEXT, deg REAL, lat REAL, lon REAL);
        CREATE TABLE namaz (city_id INTEGER, day INTEGER, fadjr_m INTEGER, voshod_m INTEGER, zuhr_m INTEGER,
                            asr_m INTEGER, magrib_m INTEGER, isha_m INTEGER, PRIMARY KEY (city_id, day));
        CREATE TABLE article (id INTEGER PRIMARY KEY, uid TEXT, category_id INTEGER, title TEXT,
                              fulltext TEXT, layout TEXT);
    ''')
    jan1 = 2460310.5  # 2024-01-01 0h UTC
    for cid, ru, kz, lat, lon in CITIES:
        db.execute('INSERT INTO city VALUES (?, ?, ?, ?, ?, ?)', (cid, ru, kz, qibla(lat, lon), lat, lon))
        for day in range(1, 367):
            mins = [round(t * 60) for t in day_times(jan1 + day - 1, lat, lon)]
            db.execute('INSERT INTO namaz VALUES (?, ?, ?, ?, ?, ?, ?, ?)', [cid, day] + mins)
    db.executemany('INSERT INTO article VALUES (?, ?, ?, ?, ?, ?)', ARTICLES)
    db.execute('PRAGMA user_version = 6')  # MyDatabase's DATABASE_VERSION
    db.commit()
    db.execute('VACUUM')
    db.close()


if __name__ == '__main__':
    main()
