"""Stand-in for VK's API server: answers GET /method/wall.get from a wall file (owner_id, items)
with count items from offset, or VK's error form for another owner_id.
Usage: python3 stubs/vk_api.py [PORT [WALL_FILE]] (8080, wall.json beside it)"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

args = sys.argv[1:] + [8080, os.path.join(os.path.dirname(__file__), "wall.json")][len(sys.argv) - 1:]
with open(args[1], encoding="utf-8") as f:
    WALL = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/method/wall.get":
            return self.send_error(404)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if q.get("owner_id") != str(WALL["owner_id"]):
            body = {"error": {"error_code": 100, "error_msg": "owner_id is incorrect"}}
        else:
            offset = int(q.get("offset", 0))
            items = WALL["items"][offset:offset + int(q.get("count", 20))]
            body = {"response": {"count": len(WALL["items"]), "items": items}}
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


HTTPServer(("127.0.0.1", int(args[0])), Handler).serve_forever()
