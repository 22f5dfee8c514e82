"""Stand-in server: sign-in, sign-up, codes, passwords and tokens."""
from core import fail, find, login_data, now, ok, route, state


@route('POST', '/login')
def login(req):
    user = find(state['users'], phone=req.get('phone'))
    if user is None or user['password'] != req.get('password'):
        return fail('手机号或密码错误')
    return ok(login_data(user))


@route('POST', '/refresh/token')
def refresh_token(req):
    entry = state['tokens'].pop(req.token(), None)
    if entry is None or entry['refresh_ttl'] < now():
        return fail('登录已过期，请重新登录')
    user = find(state['users'], id=entry['user_id'])
    data = login_data(user)
    del data['user']
    return ok(data)
