"""Core of the stand-in server: routing, request parsing, state and the JSON envelope.

The app's backend cannot be had here. This stand-in keeps its state in memory (seeded from seed.json)
and computes every answer from it. Each area module registers its routes with @route."""
import json
import os
import re
import secrets
import time
from email.parser import BytesParser
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
    state = json.load(f)
state.update(tokens={}, codes={}, uploads=[])

TTL, REFRESH_TTL = 3600, 14 * 24 * 3600
ROUTES = []


def route(method, pattern):
    """Registers f(req, *groups) for METHOD and a path below /api (a regular expression)."""
    def add(f):
        ROUTES.append((method, re.compile(pattern + '$'), f))
        return f
    return add


def ok(data=None, msg='success'):
    return {'status': 1, 'msg': msg, 'data': data}


def fail(msg):
    return {'status': 0, 'msg': msg}


def next_id(items):
    return max([i['id'] for i in items] or [0]) + 1


def now():
    return int(time.time())


def new_token(user):
    token = secrets.token_hex(16)
    t = now()
    state['tokens'][token] = {'user_id': user['id'], 'ttl': t + TTL, 'refresh_ttl': t + REFRESH_TTL}
    return token


def login_data(user):
    """The data of a sign-in answer: a new token, its expiries (seconds) and the user."""
    token = new_token(user)
    entry = state['tokens'][token]
    return {'token': token, 'ttl': entry['ttl'], 'refresh_ttl': entry['refresh_ttl'], 'user': public(user)}


def public(user):
    """A user as the app sees it: everything but the password."""
    return {k: v for k, v in user.items() if k != 'password'}


def find(items, **keys):
    return next((i for i in items if all(i.get(k) == v for k, v in keys.items())), None)


class Request:
    def __init__(self, method, path, query, headers, body):
        self.method, self.path, self.headers = method, path, headers
        self.query = {k: v[0] for k, v in parse_qs(query).items()}
        self.form, self.files = {}, {}
        kind = headers.get('Content-Type', '')
        if 'multipart/form-data' in kind:
            msg = BytesParser().parsebytes(b'Content-Type: ' + kind.encode() + b'\r\n\r\n' + body)
            for part in msg.get_payload():
                name, filename = part.get_param('name', header='content-disposition'), part.get_filename()
                if filename is not None:
                    self.files[name] = (filename, part.get_payload(decode=True))
                else:
                    self.form[name] = part.get_payload(decode=True).decode('utf-8')
        elif body.strip().startswith(b'{'):
            self.form = json.loads(body)
        elif body:
            self.form = {k: v[0] for k, v in parse_qs(body.decode('utf-8')).items()}

    def get(self, name, default=None):
        return self.form.get(name, self.query.get(name, default))

    def token(self):
        auth = self.headers.get('Authorization', '')
        return auth[7:] if auth.startswith('Bearer ') else None

    def user(self):
        """The signed-in user of a valid, unexpired token, or None."""
        entry = state['tokens'].get(self.token())
        if entry and entry['ttl'] > now():
            return find(state['users'], id=entry['user_id'])
        return None


def article_view(article):
    """An article as the app reads it: its publisher and comment count filled in."""
    view = {k: v for k, v in article.items() if k not in ('user_id', 'good', 'banner')}
    view['user'] = public(find(state['users'], id=article['user_id']))
    view['comment_cnt'] = len([c for c in state['comments'] if c['article_id'] == article['id']])
    view.setdefault('diff_type', 'article')
    return view
