"""Stand-in server: the signed-in user's messages by kind (user_id 0: a notice to everyone).
Comments others post on the user's articles become "comment" messages."""
from core import find, next_id, ok, route, state
from lists import page, signed_in

REVIEW = ('verified', 'unverified')  # the review tab shows both outcomes


def sync(user):
    for c in state['comments']:
        a = find(state['articles'], id=c['article_id'])
        if a['user_id'] == user['id'] != c['user_id'] and find(state['messages'], comment_id=c['id']) is None:
            name = find(state['users'], id=c['user_id'])['name']
            state['messages'].append({'id': next_id(state['messages']), 'user_id': user['id'], 'type': 'comment',
                                      'comment_id': c['id'], 'title': name + '评论了《' + a['title'] + '》',
                                      'description': c['content'], 'created_at': c['created_at']})


@route('GET', r'/messages/(\w*)')
@signed_in
def messages(req, kind):
    user = req.user()
    sync(user)
    kinds = REVIEW if kind == 'verified' else (kind,)
    mine = [m for m in state['messages'] if m['user_id'] in (0, user['id']) and (not kind or m['type'] in kinds)]
    return ok([{k: m[k] for k in ('id', 'type', 'title', 'description', 'created_at')} for m in page(mine, req, None)])
