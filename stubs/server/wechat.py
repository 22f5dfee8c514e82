"""Stand-in for WeChat's servers (api.weixin.qq.com), which are not here: the sign-in code exchange
and the user info, over the WeChat users and app secrets in seed.json. A WeChat user's code is the
one the WeChat app hands out on sign-in. Errors come as WeChat gives them ({errcode, errmsg})."""
import secrets

from core import find, route, state

state.update(wechat_tokens={})


@route('GET', '/sns/oauth2/access_token')
def access_token(req):
    if state['wechat_apps'].get(req.get('appid')) != req.get('secret'):
        return {'errcode': 40125, 'errmsg': 'invalid appsecret'}
    user = find(state['wechat_users'], code=req.get('code'))
    if user is None:
        return {'errcode': 40029, 'errmsg': 'invalid code'}
    token = secrets.token_hex(16)
    state['wechat_tokens'][token] = user['openid']
    return {'access_token': token, 'expires_in': 7200, 'openid': user['openid'],
            'scope': 'snsapi_userinfo', 'unionid': user['unionid']}


@route('GET', '/sns/userinfo')
def userinfo(req):
    openid = state['wechat_tokens'].get(req.get('access_token'))
    if openid is None or openid != req.get('openid'):
        return {'errcode': 40001, 'errmsg': 'invalid credential'}
    return {k: v for k, v in find(state['wechat_users'], openid=openid).items() if k != 'code'}
