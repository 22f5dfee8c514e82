"""Stand-in server: the focus tab's article lists, a user's posts, topics and search (for signed-in users)."""
from urllib.parse import unquote

from core import article_view, fail, find, ok, route, state

PAGE = 5


def signed_in(f):
    return lambda req, *args: f(req, *args) if req.user() else fail('请先登录')


def newest(items):
    return sorted(items, key=lambda i: i['id'], reverse=True)


def page(items, req, size=PAGE):
    """Newest first; sort=gt gives all newer than id, sort=lt the next page older than id."""
    cursor, sort = int(req.get('id') or 0), req.get('sort')
    if sort == 'gt':
        return newest(i for i in items if i['id'] > cursor)
    return newest(i for i in items if sort != 'lt' or i['id'] < cursor)[:size]


@route('GET', r'/articles/search/(.*)')
@signed_in
def search(req, keyword):
    keyword, kind = unquote(keyword), req.get('type')
    try:  # the path may carry raw UTF-8 (read as Latin-1) instead of %-escapes
        keyword = keyword.encode('latin-1').decode('utf-8')
    except UnicodeError:
        pass
    if not keyword:
        return ok([])
    topics = [{'id': t['id'], 'title': t['title'], 'cover_url': t['cover_url'], 'created_at': t['created_at'],
               'diff_type': 'topic'} for t in state['topics'] if not kind and keyword in t['title']]
    return ok(topics + [article_view(a) for a in newest(state['articles'])
                        if keyword in a['title'] + a['content'] and (not kind or a['type'] == kind)])


@route('GET', r'/articles/(\w*)/?')
@signed_in
def articles(req, kind):
    return ok([article_view(a) for a in page([a for a in state['articles'] if not kind or a['type'] == kind], req)])


@route('GET', r'/user/(\d+)/posts/(\w*)')
@signed_in
def posts(req, id, kind):
    if find(state['users'], id=int(id)) is None:
        return fail('用户不存在')
    return ok([article_view(a) for a in newest(state['articles'])
               if a['user_id'] == int(id) and (not kind or a['type'] == kind)])


@route('GET', r'/topic/(\d*)')
@signed_in
def topic(req, id):
    t = find(state['topics'], id=int(id or 0))
    if t is None:
        return fail('专题不存在')
    return ok({'id': t['id'], 'title': t['title'],
               'articles': [article_view(a) for a in newest(state['articles']) if a['id'] in t['article_ids']]})
