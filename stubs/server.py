#!/usr/bin/env python3
# Stand-in server for the outside services the app calls, all answered from the files in
# stubs/data (computed per request: counted, paged, looked up, nearest city):
#   - the trip API            GET  /jisu/trip/getcitylist, getscenecount, getscenelist, getscenedetail
#   - the geocoder            GET  /maps/api/geocode/json?latlng=<lat>,<lng>   (host ditu.google.cn)
#   - the journey page host   GET  /journey/dist/journey-edit.html
#   - the feedback server     POST /trip/feedback?content=<text>
#   - the app server          POST /htd2/ca?qrt=<type>&vid=<version>&uid=<id>  (host wapdev.travelplan.example)
#   - the pictures and the upgrade package they point at: GET /img/<file>, GET /download/<file>
# It listens on 127.0.0.1 ports 8080 and 80 (named hosts reach it through the JVM hosts file
# stubs/hosts), same handlers on both. Run: python3 stubs/server.py [port ...]
# What the app sends (feedback, check-ins, usage and crash logs) is appended to stubs/received/*.jsonl.
import json
import math
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

STUBS = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(STUBS, "data")
RECEIVED = os.path.join(STUBS, "received")

APP_SERVER_TYPES_OK = ("rpushlm", "cancelpushlm", "behaviors", "androiderror")
# What the app sends of these is recorded too.
APP_SERVER_TYPES_LOGGED = ("behaviors", "androiderror", "login")

_lock = threading.Lock()


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


def record(name, entry):
    with _lock:
        os.makedirs(RECEIVED, exist_ok=True)
        with open(os.path.join(RECEIVED, name + ".jsonl"), "a", encoding="utf-8") as f:
            f.write(json.dumps(entry, ensure_ascii=False) + "\n")


def nearest_city(lat, lng):
    """The data city with the smallest great-circle distance to lat, lng."""
    def distance(city):
        p1, p2 = math.radians(lat), math.radians(float(city["lat"]))
        dp = p2 - p1
        dl = math.radians(float(city["lgt"]) - lng)
        a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
        return 2 * math.asin(min(1.0, math.sqrt(a)))
    return min(load("cities.json"), key=distance)


def version_tuple(version):
    parts = []
    for part in (version or "").split("."):
        digits = "".join(ch for ch in part if ch.isdigit())
        parts.append(int(digits) if digits else 0)
    while parts and parts[-1] == 0:
        parts.pop()
    return tuple(parts)


class Handler(BaseHTTPRequestHandler):
    server_version = "StubServer/1.0"

    # ---- plumbing ----

    def query(self):
        # Raw UTF-8 bytes and %-escapes are both taken as UTF-8 text.
        raw = urlsplit(self.path).query.encode("iso-8859-1").decode("utf-8", "replace")
        return {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length).decode("utf-8", "replace") if length > 0 else ""

    def send_json(self, obj, status=200):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_file(self, folder, name, content_type):
        base = os.path.join(DATA, folder)
        path = os.path.normpath(os.path.join(base, name))
        if not path.startswith(base + os.sep) or not os.path.isfile(path):
            return self.not_found()
        size = os.path.getsize(path)
        start = 0
        status = 200
        wanted = self.headers.get("Range", "")
        if wanted.startswith("bytes=") and wanted[6:].endswith("-") and wanted[6:-1].isdigit():
            start = int(wanted[6:-1])
            if start >= size:
                self.send_response(416)
                self.send_header("Content-Range", "bytes */%d" % size)
                self.send_header("Content-Length", "0")
                self.end_headers()
                return
            status = 206
        with open(path, "rb") as f:
            f.seek(start)
            data = f.read()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Accept-Ranges", "bytes")
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, size - 1, size))
        self.end_headers()
        self.wfile.write(data)

    def not_found(self):
        data = b"not found\n"
        self.send_response(404)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    # ---- routes ----

    def do_GET(self):
        path = urlsplit(self.path).path
        q = self.query()
        if path == "/jisu/trip/getcitylist":
            self.send_json({"data": {"list": load("cities.json")}})
        elif path == "/jisu/trip/getscenecount":
            total = sum(1 for s in load("scenes.json") if s["city_id"] == q.get("city_id"))
            self.send_json({"data": {"sceneNum": {"total": total}}})
        elif path == "/jisu/trip/getscenelist":
            scenes = [s for s in load("scenes.json") if s["city_id"] == q.get("city_id")]
            try:
                page = int(q.get("page") or 0)
                count = int(q.get("count") or len(scenes) or 1)
            except ValueError:
                page = count = -1
            if page < 0 or count <= 0:
                return self.send_json({"data": None, "msg": "page and count must be numbers, count above 0"}, 400)
            self.send_json({"data": {"list": scenes[page * count:(page + 1) * count]}})
        elif path == "/jisu/trip/getscenedetail":
            scene = next((s for s in load("scenes.json") if s["id"] == q.get("scene_id")), None)
            self.send_json({"data": {"scene": scene}})
        elif path == "/maps/api/geocode/json":
            self.geocode(q.get("latlng", ""))
        elif path.startswith("/journey/"):
            self.send_file("journey", path[len("/journey/"):], "text/html; charset=utf-8")
        elif path.startswith("/img/"):
            self.send_file("img", path[len("/img/"):], "image/png")
        elif path.startswith("/download/"):
            self.send_file("download", path[len("/download/"):], "application/vnd.android.package-archive")
        else:
            self.not_found()

    def do_POST(self):
        path = urlsplit(self.path).path
        if path == "/trip/feedback":
            self.feedback(self.query().get("content", ""))
        elif path == "/htd2/ca":
            self.app_server(self.query(), self.body())
        else:
            self.not_found()

    def geocode(self, latlng):
        try:
            lat, lng = (float(v) for v in latlng.split(","))
        except ValueError:
            return self.send_json({"status": "INVALID_REQUEST", "results": []})
        city = nearest_city(lat, lng)
        name = city["city_name_tosuer"]
        self.send_json({"status": "OK", "results": [{
            "address_components": [
                {"long_name": name, "short_name": name, "types": ["locality", "political"]},
                {"long_name": city["origin"], "short_name": city["origin"], "types": ["country", "political"]},
            ],
            "formatted_address": "%s, %s" % (name, city["origin"]),
            "geometry": {"location": {"lat": float(city["lat"]), "lng": float(city["lgt"])}},
            "types": ["locality", "political"],
        }]})

    def feedback(self, content):
        if not content.strip():
            return self.send_json({"code": 1, "des": "content is empty"})
        record("feedback", {"time": time.strftime("%Y-%m-%d %H:%M:%S"), "content": content})
        self.send_json({"code": 0, "des": "ok"})

    def app_server(self, q, body):
        kind = q.get("qrt", "")
        try:
            param = json.loads(body) if body.strip() else None
        except ValueError:
            return self.send_json(envelope(-1, "body is not JSON"))
        param = param if isinstance(param, dict) else {}
        if kind in APP_SERVER_TYPES_LOGGED:
            record(kind, {"time": time.strftime("%Y-%m-%d %H:%M:%S"), "uid": q.get("uid"),
                          "vid": q.get("vid"), "body": param})
        if kind == "login":
            upgrade = load("upgrade.json")
            if version_tuple(upgrade["nversion"]) > version_tuple(q.get("vid")):
                info = dict(upgrade, upgradeFlag=1)
            else:
                info = {"upgradeFlag": 0}
            self.send_json(envelope(0, "", {"upgradeInfo": info}))
        elif kind == "ucLogin":
            user = next((u for u in load("users.json") if u["uname"] == param.get("uname")), None)
            if user is None:
                self.send_json(envelope(1, "用户不存在"))
            elif user["pwd"] != param.get("pwd"):
                self.send_json(envelope(1, "密码错误"))
            else:
                self.send_json(envelope(0, "", {"uname": user["uname"], "nickname": user["nickname"]}))
        elif kind == "location":
            try:
                city = nearest_city(float(param.get("latitude")), float(param.get("longitude")))
            except (TypeError, ValueError):
                return self.send_json(envelope(1, "latitude and longitude are required"))
            self.send_json(envelope(0, "", {
                "address": "%s, %s" % (city["city_name_tosuer"], city["origin"]),
                "addrDetail": {"cityName": city["city_name_tosuer"],
                               "cityUrl": city["city_name_tosuer"].lower().replace(" ", "_"),
                               "street": None}}))
        elif kind in APP_SERVER_TYPES_OK:
            self.send_json(envelope(0, ""))
        else:
            self.send_json(envelope(-1, "unknown request type: %s" % kind))


def envelope(code, des, data=None):
    reply = {"bstatus": {"code": code, "des": des}, "global": load("global.json")}
    if data is not None:
        reply["data"] = data
    return reply


def main():
    ports = [int(p) for p in sys.argv[1:]] or [8080, 80]
    servers = [ThreadingHTTPServer(("127.0.0.1", port), Handler) for port in ports]
    for server in servers[1:]:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("stub server ready", flush=True)
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
