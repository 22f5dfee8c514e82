"""Stand-in server: the mine tab's likes and follows, and the web pages of settings and the mine tab.
(A user's posts, /user/{id}/posts/{type}, are served by lists.py.)"""
from html import escape

from core import article_view, fail, find, ok, public, route, state


@route('GET', r'/my/likes/(\w*)')
def my_likes(req, kind):
    user = req.user()
    if user is None:
        return fail('请先登录')
    ids = [l['article_id'] for l in state['likes'] if l['user_id'] == user['id']]
    return ok([article_view(a) for a in state['articles'] if a['id'] in ids and (not kind or a['type'] == kind)])


@route('GET', '/my/follows')
def my_follows(req):
    user = req.user()
    if user is None:
        return fail('请先登录')
    return ok([public(find(state['users'], id=f['follow_id'])) for f in state['follows'] if f['user_id'] == user['id']])


@route('GET', r'/page/(\w+)')
def page(req, name):
    title, body = state['pages'].get(name, ('页面不存在', ''))
    html = '<html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3><p>%s</p></body></html>'
    return 'text/html; charset=utf-8', (html % (escape(title), escape(title), escape(body))).encode('utf-8')
