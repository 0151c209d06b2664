"""Stand-in for VK's API server: GET /method/wall.get answers count items from offset of a wall file.
Usage: python3 stubs/vk_api.py [PORT [WALL_FILE]] (8080, wall.json beside it)"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

args = sys.argv[1:] + [8080, os.path.join(os.path.dirname(__file__), "wall.json")][len(sys.argv) - 1:]
with open(args[1], encoding="utf-8") as f:
    ITEMS = json.load(f)["items"]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/method/wall.get":
            return self.send_error(404)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        offset = int(q.get("offset", 0))
        body = {"response": {"count": len(ITEMS), "items": ITEMS[offset:offset + int(q.get("count", 20))]}}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


HTTPServer(("127.0.0.1", int(args[0])), Handler).serve_forever()
