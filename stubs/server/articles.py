"""Stand-in server: the home index, the covers, articles by id, their comments, posting comments and
articles."""
import os
import time

from core import HERE, article_view, fail, find, next_id, ok, public, route, state

GROUPS = ('news', 'casebook', 'articles', 'thread')


def stamp():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def newest(items):
    return sorted(items, key=lambda i: (i['created_at'], i['id']), reverse=True)


def comment_view(comment):
    view = {k: v for k, v in comment.items() if k != 'user_id'}
    view['user'] = public(find(state['users'], id=comment['user_id']))
    return view


def group(article):
    """The index group of an article; "all" (the featured group) holds those of none of the others."""
    # the app writes columns as "article"; the index groups them under "articles"
    name = 'articles' if article['type'] == 'article' else article['type']
    return name if name in GROUPS else 'all'


@route('GET', '/index')
def index(req):
    articles = newest(state['articles'])
    recommand = {'all': []}
    recommand.update((g, []) for g in GROUPS)
    for a in articles:
        recommand[group(a)].append(article_view(a))
    return ok({'banner': [{'cover_url': a['cover_url'], 'related_id': a['id']} for a in articles if a.get('banner')],
               'good': [article_view(a) for a in articles if a.get('good')],
               'recommand': recommand})


@route('GET', '/topic/all')
def featured(req):
    """The featured group as a topic: the list behind its 更多 button on the home tab."""
    return ok({'id': 'all', 'title': '医者大事件',
               'articles': [article_view(a) for a in newest(state['articles']) if group(a) == 'all']})


@route('GET', '/uploads/covers/cover.png')
def cover(req):
    """The articles' cover picture: one plain placeholder image kept beside the server."""
    with open(os.path.join(HERE, 'cover.png'), 'rb') as f:
        return 'image/png', f.read()


@route('GET', r'/article/(\d+)')
def article(req, id):
    a = find(state['articles'], id=int(id))
    return ok(article_view(a)) if a else fail('文章不存在')


@route('GET', r'/article/(\d+)/comments')
def comments(req, id):
    return ok([comment_view(c) for c in newest(state['comments']) if c['article_id'] == int(id)])


@route('POST', '/comment')
def post_comment(req):
    user = req.user()
    if user is None:
        return fail('请先登录')
    a = find(state['articles'], id=int(req.get('post_id') or 0))
    if a is None or not req.get('content'):
        return fail('评论失败')
    comment = {'id': next_id(state['comments']), 'article_id': a['id'], 'user_id': user['id'], 'reply_id': 0,
               'content': req.get('content'), 'created_at': stamp()}
    state['comments'].append(comment)
    return ok(comment_view(comment))


@route('POST', '/article')
def post_article(req):
    user = req.user()
    if user is None:
        return fail('请先登录')
    if not user.get('is_certified'):
        return fail('请先认证')
    if not req.get('title') or not req.get('content'):
        return fail('标题和内容不能为空')
    a = {'id': next_id(state['articles']), 'type': req.get('type'), 'title': req.get('title'),
         'content': req.get('content'), 'user_id': user['id'], 'created_at': stamp(), 'preview_cnt': 0,
         'cover_url': '', 'media_id': 0}
    state['articles'].append(a)
    return ok(article_view(a))
