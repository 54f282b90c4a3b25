#!/usr/bin/env python3
# Stand-in for the app's quotes API server (the real server is not part of this repo).
# Serves /api/v1/config, /api/v1/quotes, /api/v1/images and /pictures/<file> from
# data.json and pictures/ beside this file; data.json is re-read on every request.
# Usage: python3 stubs/server/quotes_server.py [--port N]
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data.json")
PICTURES = os.path.join(HERE, "pictures")


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj).encode("utf-8"), "application/json; charset=utf-8")

    def not_found(self):
        self.send(404, b"Not Found\n", "text/plain")

    def base_url(self):
        host = self.headers.get("Host")
        if not host:
            addr, port = self.server.server_address[:2]
            host = "%s:%d" % (addr, port)
        return "http://" + host

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.startswith("/pictures/"):
            return self.picture(url.path[len("/pictures/"):])
        if url.path not in ("/api/v1/config", "/api/v1/quotes", "/api/v1/images"):
            return self.not_found()
        with open(DATA, encoding="utf-8") as f:
            app = json.load(f).get(query.get("app", ""))
        if url.path == "/api/v1/config":
            if app is None:
                return self.send_json({"code": 404, "msg": "Unknown app"})
            if query.get("account") != app.get("account"):
                return self.send_json({"code": 401, "msg": "Wrong account"})
            return self.send_json(app["config"])
        if app is None:
            return self.send_json([{"code": 404, "msg": "Unknown app"}])
        if url.path == "/api/v1/quotes":
            return self.send_json(app["quotes"])
        base = self.base_url()
        return self.send_json([{"image_id": i["image_id"], "image": base + i["image"]}
                               for i in app["images"]])

    def picture(self, name):
        path = os.path.join(PICTURES, name)
        if "/" in name or "\\" in name or name.startswith(".") or not os.path.isfile(path):
            return self.not_found()
        with open(path, "rb") as f:
            self.send(200, f.read(), "image/png")


def main():
    parser = argparse.ArgumentParser(description="Stand-in quotes API server")
    parser.add_argument("--port", type=int, default=8080)
    port = parser.parse_args().port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Quotes server listening on http://127.0.0.1:%d/" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
