# Stand-in for the Miss Ghana app's API servers (data, vote/payment and web pages),
# for the app's JVM tests only. Serves the same routes over http on 127.0.0.1:80
# and https on 127.0.0.1:443, for any Host header.
# Usage: server.py CERT.pem KEY.pem   (or env STUB_CERT / STUB_KEY)
import html
import json
import os
import re
import ssl
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES = os.path.join(HERE, "images")
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

API = r"/miss_ghana_api/route_missgh_api\.php/"
# route name -> key of the JSON answer (used by the /__stub/answer overrides)
KEYS = {"banners": "banners", "contestants": "contestants", "groups": "contestants",
        "events": "messages", "contestant_gallery": "contestant_gallery",
        "statistics": "statistics", "past_queens": "past_queens", "media_gallery": "media_gallery"}

lock = threading.Lock()
votes = []       # recorded vote/payment POSTs, in order received
orders = {}      # order id -> fields of a card_pay order (never paid)
overrides = {}   # route name -> "empty" | "error" | "fail" | "data", with "-late" a second later


def data_answer(route, arg):
    """The answer list for a data route, computed from data.json."""
    if route == "banners":
        return DATA["banners"]
    if route in ("contestants", "groups"):
        return DATA[route]
    if route == "events":
        n = int(arg) if arg.isdigit() else -1
        return [e for e in DATA["events"] if n == 0 or e["event_id"] == n]
    if route == "contestant_gallery":
        return [{"contestant_id": int(arg), "contestant_photo_url": url}
                for url in DATA["contestant_gallery"].get(arg, [])] if arg.isdigit() else []
    if route == "statistics":
        ranked = sorted(DATA["contestants"], key=lambda c: c["num_of_votes"], reverse=True)
        return [{k: c[k] for k in ("contestant_id", "name", "num_of_votes", "thumbnail",
                                   "contestant_region")} for c in ranked]
    if route == "past_queens":
        return DATA["past_queens"]
    if route == "media_gallery":
        return DATA["media_gallery"].get(urllib.parse.unquote_plus(arg), [])


class Handler(BaseHTTPRequestHandler):
    scheme = "http"  # set per server below

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.scheme, fmt % args))

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body)
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def page(self, title, text):
        self.send(200, "<!DOCTYPE html><html><head><title>%s</title></head><body><h1>%s</h1><p>%s</p>"
                  "</body></html>" % (title, title, text), "text/html; charset=utf-8")

    def not_found(self):
        self.send(404, {"error": "not found", "path": self.path})

    def do_GET(self):
        path = urllib.parse.urlsplit(self.path).path
        plain = re.fullmatch(API + r"(contestants|groups|statistics|past_queens)", path)
        with_arg = re.fullmatch(API + r"(events|contestant_gallery|media_gallery)/([^/]*)", path)
        if path == "/pageant_api/route_api.php/banners":
            self.data_route("banners", "")
        elif plain:
            self.data_route(plain.group(1), "")
        elif with_arg:
            self.data_route(with_arg.group(1), with_arg.group(2))
        elif re.fullmatch(r"/images/[\w-]+\.png", path):
            file = os.path.join(IMAGES, path.rsplit("/", 1)[1])
            if not os.path.isfile(file):
                return self.not_found()
            with open(file, "rb") as f:
                self.send(200, f.read(), "image/png")
        elif path.startswith("/checkout/"):
            with lock:
                order = orders.get(path[len("/checkout/"):])
            if order is None:
                return self.not_found()
            self.page("Checkout", "Contestant: %s<br>Price: %s<br>Voter: %s<br>Status: unpaid" % tuple(
                html.escape(order.get(k, "")) for k in ("contestant_name", "price", "voter")))
        elif path == "/pageant/facebook-live-feed.php":
            self.page("Live feed", "The pageant live feed (stand-in).")
        elif path == "/":
            self.page("Miss Ghana", "The pageant site (stand-in).")
        elif path == "/__stub/votes":
            with lock:
                recorded = list(votes)
            self.send(200, {"votes": recorded})
        else:
            self.not_found()

    def data_route(self, route, arg):
        with lock:
            answer = overrides.get(route)
        if answer and answer.endswith("-late"):
            time.sleep(1)
            answer = answer[:-len("-late")]
        if answer == "data":
            answer = None
        if answer == "fail":
            return self.send(500, "stub failure (not JSON)", "text/plain; charset=utf-8")
        items = answer or data_answer(route, arg)
        self.send(200, {KEYS[route]: items or "empty"})

    def do_POST(self):
        path = urllib.parse.urlsplit(self.path).path
        length = int(self.headers.get("Content-Length") or 0)
        fields = dict(urllib.parse.parse_qsl(self.rfile.read(length).decode("utf-8"), keep_blank_values=True))
        host = (self.headers.get("Host") or "").split(":")[0]
        record = {"scheme": self.scheme, "host": host, "path": path, "fields": fields}
        if path in ("/miss_ghana_api/execute_pay.php", "/gmb_api/execute_pay.php"):
            with lock:
                votes.append(record)
            self.send(200, {"status": "unpaid", "message": "Stand-in server: no payment is ever made."})
        elif path == "/miss_ghana_api/card_pay/process_order.php":
            with lock:
                votes.append(record)
                order_id = str(len(orders) + 1)
                orders[order_id] = fields
            self.send(200, {"action_url": "%s://%s/checkout/%s" % (self.scheme, self.headers.get("Host"), order_id)})
        elif path == "/__stub/answer":
            if fields.get("route") not in KEYS or not re.fullmatch(r"(empty|error|fail|data)(-late)?", fields.get("answer", "")):
                return self.send(400, {"error": "need route=<%s> and answer=<empty|error|fail|data>[-late]" % "|".join(KEYS)})
            with lock:
                overrides[fields["route"]] = fields["answer"]
            self.send(200, {"ok": True})
        elif path == "/__stub/reset":
            with lock:
                votes.clear()
                orders.clear()
                overrides.clear()
            self.send(200, {"ok": True})
        else:
            self.not_found()


def make_server(port, scheme, context=None):
    handler = type(scheme + "Handler", (Handler,), {"scheme": scheme})
    server = ThreadingHTTPServer(("127.0.0.1", port), handler)
    server.daemon_threads = True
    if context:
        # handshake lazily in the request thread, so a slow client can't block accept()
        server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    return server


def main():
    cert = sys.argv[1] if len(sys.argv) > 1 else os.environ.get("STUB_CERT")
    key = sys.argv[2] if len(sys.argv) > 2 else os.environ.get("STUB_KEY")
    if not cert or not key:
        sys.exit("usage: server.py CERT.pem KEY.pem (or set STUB_CERT and STUB_KEY)")
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    servers = [make_server(80, "http"), make_server(443, "https", context)]
    threads = [threading.Thread(target=s.serve_forever, daemon=True) for s in servers]
    for t in threads:
        t.start()
    sys.stderr.write("stub server listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)\n")
    for t in threads:
        t.join()


if __name__ == "__main__":
    main()
