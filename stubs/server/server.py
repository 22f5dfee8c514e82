#!/usr/bin/env python3
"""Stand-in for the app's servers (chunsun.example, app.example, api.example, app-server.example,
service.example, articles.example, media-server.example and WeChat's api.weixin.qq.com), all served
over HTTPS on 127.0.0.1:443 with the build's self-signed certificate (stubs/hosts points the names here).

Usage: python3 stubs/server/server.py <build dir holding server.crt and server.key>"""
import glob
import importlib
import json
import os
import re
import ssl
import sys
import threading
import traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

import core

for module in sorted(glob.glob(os.path.join(core.HERE, '*.py'))):
    name = os.path.basename(module)[:-3]
    if name not in ('core', 'server'):
        importlib.import_module(name)
LOCK = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def answer(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        path = url.path[4:] if url.path.startswith('/api/') else url.path
        for method, pattern, f in core.ROUTES:
            m = pattern.match(path)
            if m and method == self.command:
                try:
                    with LOCK:
                        result = f(core.Request(self.command, path, url.query, self.headers, body), *m.groups())
                except Exception:
                    traceback.print_exc()
                    result = core.fail('服务器错误')
                return self.send(200, result)
        self.send(404, core.fail('not found: ' + path))

    do_GET = do_POST = do_PUT = do_DELETE = answer

    def parse_request(self):
        # the app sends UTF-8 in the path; read as Latin-1, its bytes 0x85 and 0xA0 would split the line
        self.raw_requestline = re.sub(rb'[\x80-\xff]', lambda m: b'%%%02X' % m.group()[0], self.raw_requestline)
        return super().parse_request()

    def send(self, code, result):
        if isinstance(result, tuple):  # (content type, bytes)
            kind, data = result
        else:
            kind, data = 'application/json; charset=utf-8', json.dumps(result, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

if __name__ == '__main__':
    build = sys.argv[1] if len(sys.argv) > 1 else 'target'
    server = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(build, 'server.crt'), os.path.join(build, 'server.key'))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print('stand-in server on https://127.0.0.1:443', flush=True)
    server.serve_forever()
