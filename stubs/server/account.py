"""Stand-in server: sign-in, sign-up, codes, passwords, tokens and WeChat sign-in by openid.

The app calls these on several hosts, which share one path space here: chunsun.example by JSON
(/login, /refresh/token, /code from sign-up, /wechat/binding from BindPhoneActivity), api.example by
form (/register, /wechat/register, /wechat/login), app-server.example by form (/code, /password/reset)
and app.example by form (/wechat/binding from settings)."""
import secrets

from core import fail, find, login_data, next_id, now, ok, route, state


def bind(user, req):
    """Binds the WeChat user the request carries (open_id, nickname) to user."""
    user.update(wechatOpenId=req.get('open_id'), wechatNickName=req.get('nickname'))


def code_ok(req):
    return bool(req.get('code')) and state['codes'].get(req.get('phone')) == req.get('code')


@route('POST', '/login')
def login(req):
    """Phone and password; with open_id (SignWXInActivity) it also binds that WeChat user."""
    user = find(state['users'], phone=req.get('phone'))
    if user is None or user['password'] != req.get('password'):
        return fail('手机号或密码错误')
    if req.get('open_id'):
        bind(user, req)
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


@route('POST', '/code')
def code(req):
    """A fresh SMS code for the phone. There is no SMS here: GET /sms/<phone> reads it, as its owner would."""
    if not req.get('phone'):
        return fail('手机号不能为空')
    state['codes'][req.get('phone')] = '%06d' % secrets.randbelow(10 ** 6)
    return ok(None, '验证码已发送')


@route('GET', r'/sms/(\d+)')
def sms(req, phone):
    """The code a phone last received: what its owner reads off the SMS (used by tests)."""
    return ok(state['codes'].get(phone))


def sign_up(req, **fields):
    if not code_ok(req):
        return fail('验证码错误')
    if find(state['users'], phone=req.get('phone')):
        return fail('该手机号已注册')
    del state['codes'][req.get('phone')]
    user = dict(id=next_id(state['users']), phone=req.get('phone'), password=req.get('password'),
                name=req.get('phone'), realname='', avatar='', hospital='', title='', department='',
                department_id=0, departments=[{'id': 0}], is_certified=0)
    user.update(fields)
    state['users'].append(user)
    return ok(login_data(user))


@route('POST', '/register')
def register(req):
    return sign_up(req)


@route('POST', '/wechat/register')
def wechat_register(req):
    return sign_up(req, wechatOpenId=req.get('open_id'), wechatNickName=req.get('nickname'),
                   avatar=req.get('avatar'))


@route('POST', '/password/reset')
def password_reset(req):
    user = find(state['users'], phone=req.get('phone'))
    if not code_ok(req):
        return fail('验证码错误')
    if user is None:
        return fail('该手机号未注册')
    del state['codes'][req.get('phone')]
    user['password'] = req.get('password')
    return ok()


@route('POST', '/wechat/login')
def wechat_login(req):
    """status 0 tells the app this WeChat user is bound to no phone yet."""
    user = req.get('open_id') and find(state['users'], wechatOpenId=req.get('open_id'))
    return ok(login_data(user)) if user else fail('该微信尚未绑定手机号')


@route('POST', '/wechat/binding')
def wechat_binding(req):
    """By phone and password (BindPhoneActivity, JSON), or for the signed-in user (SettingActivity, form)."""
    if req.get('phone') is None:
        user = req.user()
        if user is None:
            return fail('请先登录')
    else:
        user = find(state['users'], phone=req.get('phone'))
        if user is None or user['password'] != req.get('password'):
            return fail('手机号或密码错误')
    bind(user, req)
    return ok(login_data(user), '绑定成功')
