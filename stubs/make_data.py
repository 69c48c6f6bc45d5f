#!/usr/bin/env python3
# Builds the files that derive from stubs/data, for the stand-in server and the app's bundled
# assets. Run once from anywhere; its outputs are committed:
#   src/main/assets/city_list.txt   the city list of stubs/data/cities.json, in the shape of
#                                   the trip API's getcitylist reply (same cities, same ids)
#   src/main/assets/qunar.db.zip    a gzip stream of the flight/hotel city SQLite database
#   stubs/data/img/*.png            solid-colour placeholder pictures for the scenes
#   stubs/data/download/*.apk       a dummy package (about 2 MB) for the upgrade download
import gzip
import hashlib
import json
import os
import sqlite3
import struct
import tempfile
import zipfile
import zlib

STUBS = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(STUBS, "data")
ASSETS = os.path.join(STUBS, "..", "src", "main", "assets")

# picture name -> colour; scenes.json names <name>.png (photo) and <name>_s.png (thumbnail)
COLOURS = {
    "nature": (76, 160, 90), "history": (170, 120, 70), "museum": (120, 100, 160),
    "park": (110, 190, 110), "temple": (200, 70, 60), "shopping": (230, 150, 40),
    "food": (220, 110, 80), "fun": (60, 140, 210),
}


def png(width, height, rgb):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    row = b"\x00" + bytes(rgb) * width
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height, 9))
            + chunk(b"IEND", b""))


def make_images():
    os.makedirs(os.path.join(DATA, "img"), exist_ok=True)
    for name, rgb in COLOURS.items():
        with open(os.path.join(DATA, "img", name + ".png"), "wb") as f:
            f.write(png(320, 180, rgb))
        with open(os.path.join(DATA, "img", name + "_s.png"), "wb") as f:
            f.write(png(64, 64, rgb))


def make_download():
    upgrade = json.load(open(os.path.join(DATA, "upgrade.json"), encoding="utf-8"))
    name = upgrade["upgradeAddress"][0].rsplit("/", 1)[1]
    os.makedirs(os.path.join(DATA, "download"), exist_ok=True)
    payload = b""
    block = b"doudian " + upgrade["nversion"].encode()
    while len(payload) < 6000:
        block = hashlib.sha256(block).digest()
        payload += block
    with zipfile.ZipFile(os.path.join(DATA, "download", name), "w", zipfile.ZIP_STORED) as z:
        info = zipfile.ZipInfo("README.txt", (2015, 6, 1, 0, 0, 0))
        z.writestr(info, "Placeholder package %s for the upgrade download. It is not an installable application.\n"
                   % upgrade["nversion"])
        # Zero padding makes it about 2 MB, so it arrives in many reads, while git stores it small.
        z.writestr(zipfile.ZipInfo("payload.bin", (2015, 6, 1, 0, 0, 0)), payload + bytes(2 * 1024 * 1024))


def make_city_list():
    cities = json.load(open(os.path.join(DATA, "cities.json"), encoding="utf-8"))
    os.makedirs(ASSETS, exist_ok=True)
    with open(os.path.join(ASSETS, "city_list.txt"), "w", encoding="utf-8") as f:
        f.write('{"data":{"list":[\n'
                + ",\n".join(json.dumps(c, ensure_ascii=False) for c in cities)
                + "\n]}}\n")


COUNTRIES = ["中国", "中国香港", "日本", "韩国", "泰国", "法国", "英国", "美国"]

# cname, ename, qpy (full pinyin), jpy (pinyin initials), code (city), isap, airport, country, searchKey
FCITYS = [
    ("北京", "Beijing", "beijing", "bj", "BJS", 1, "PEK", "中国", "北京"),
    ("上海", "Shanghai", "shanghai", "sh", "SHA", 1, "PVG", "中国", "上海"),
    ("广州", "Guangzhou", "guangzhou", "gz", "CAN", 1, "CAN", "中国", "广州"),
    ("深圳", "Shenzhen", "shenzhen", "sz", "SZX", 1, "SZX", "中国", "深圳"),
    ("成都", "Chengdu", "chengdu", "cd", "CTU", 1, "CTU", "中国", "成都"),
    ("西安", "Xi'an", "xian", "xa", "SIA", 1, "XIY", "中国", "西安"),
    ("杭州", "Hangzhou", "hangzhou", "hz", "HGH", 1, "HGH", "中国", "杭州"),
    ("苏州", "Suzhou", "suzhou", "sz", "SZV", 0, "SZV", "中国", "苏州"),
    ("昆山", "Kunshan", "kunshan", "ks", "KUS", 0, "KUS", "中国", "昆山"),
    ("香港", "Hong Kong", "xianggang", "xg", "HKG", 1, "HKG", "中国香港", "香港"),
    ("东京", "Tokyo", "dongjing", "dj", "TYO", 1, "NRT", "日本", "东京"),
    ("首尔", "Seoul", "shouer", "se", "SEL", 1, "ICN", "韩国", "首尔"),
    ("曼谷", "Bangkok", "mangu", "mg", "BKK", 1, "BKK", "泰国", "曼谷"),
    ("巴黎", "Paris", "bali", "bl", "PAR", 1, "CDG", "法国", "巴黎"),
    ("伦敦", "London", "lundun", "ld", "LON", 1, "LHR", "英国", "伦敦"),
    ("纽约", "New York", "niuyue", "ny", "NYC", 1, "JFK", "美国", "纽约"),
]

# nearby airports of the cities without one: city, airport city, distance in km
RECS = [
    ("苏州", "上海", "90"), ("苏州", "杭州", "150"),
    ("昆山", "上海", "60"), ("昆山", "苏州", "35"),
]

# cname, ename, qpy, jpy, curl, alias, alias_qpy, alias_jpy, country
HCITYS = [
    ("北京", "Beijing", "beijing", "bj", "beijing_city", "北平", "beiping", "bp", "中国"),
    ("上海", "Shanghai", "shanghai", "sh", "shanghai_city", "申城", "shencheng", "sc", "中国"),
    ("广州", "Guangzhou", "guangzhou", "gz", "guangzhou", "羊城", "yangcheng", "yc", "中国"),
    ("深圳", "Shenzhen", "shenzhen", "sz", "shenzhen", "鹏城", "pengcheng", "pc", "中国"),
    ("成都", "Chengdu", "chengdu", "cd", "chengdu", "蓉城", "rongcheng", "rc", "中国"),
    ("西安", "Xi'an", "xian", "xa", "xian", "长安", "changan", "ca", "中国"),
    ("杭州", "Hangzhou", "hangzhou", "hz", "hangzhou", "", "", "", "中国"),
    ("三亚", "Sanya", "sanya", "sy", "sanya", "鹿城", "lucheng", "lc", "中国"),
    ("厦门", "Xiamen", "xiamen", "xm", "xiamen", "鹭岛", "ludao", "ld", "中国"),
    ("香港", "Hong Kong", "xianggang", "xg", "hongkong", "香江", "xiangjiang", "xj", "中国香港"),
    ("东京", "Tokyo", "dongjing", "dj", "tokyo", "", "", "", "日本"),
    ("首尔", "Seoul", "shouer", "se", "seoul", "汉城", "hancheng", "hc", "韩国"),
    ("曼谷", "Bangkok", "mangu", "mg", "bangkok", "", "", "", "泰国"),
    ("巴黎", "Paris", "bali", "bl", "paris", "", "", "", "法国"),
]


def make_db():
    fd, path = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    os.remove(path)
    db = sqlite3.connect(path)
    db.executescript("""
        CREATE TABLE android_metadata (locale TEXT);
        CREATE TABLE version (name TEXT, value INTEGER);
        CREATE TABLE country (seq INTEGER, country TEXT);
        CREATE TABLE fcitys (seq INTEGER, cname TEXT, ename TEXT, qpy TEXT, jpy TEXT, code TEXT,
                             isap INTEGER, airport TEXT, country INTEGER, searchKey TEXT);
        CREATE TABLE recs (seq INTEGER, cname TEXT, dis TEXT);
        CREATE TABLE hcitys (seq INTEGER, cname TEXT, ename TEXT, qpy TEXT, jpy TEXT, curl TEXT,
                             alias TEXT, alias_qpy TEXT, alias_jpy TEXT, country INTEGER);
    """)
    db.execute("INSERT INTO android_metadata VALUES (?)", ("en_US",))
    db.executemany("INSERT INTO version VALUES (?, ?)", [("fv", 1), ("hv", 1)])
    db.executemany("INSERT INTO country VALUES (?, ?)", list(enumerate(COUNTRIES)))
    seqs = {}
    for seq, c in enumerate(FCITYS):
        seqs[c[0]] = seq
        db.execute("INSERT INTO fcitys VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                   (seq,) + c[:7] + (COUNTRIES.index(c[7]), c[8]))
    db.executemany("INSERT INTO recs VALUES (?, ?, ?)", [(seqs[city], near, dis) for city, near, dis in RECS])
    for seq, c in enumerate(HCITYS):
        db.execute("INSERT INTO hcitys VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                   (seq,) + c[:8] + (COUNTRIES.index(c[8]),))
    db.execute("PRAGMA user_version = 5")
    db.commit()
    db.close()
    with open(path, "rb") as f:
        raw = f.read()
    os.remove(path)
    with open(os.path.join(ASSETS, "qunar.db.zip"), "wb") as f:
        with gzip.GzipFile(filename="qunar.db", mode="wb", fileobj=f, mtime=0) as g:
            g.write(raw)


if __name__ == "__main__":
    make_images()
    make_download()
    make_city_list()
    make_db()
