"""Stand-in server: certification (departments and titles, photo uploads, the profile) and identity."""
import re

from core import fail, next_id, ok, route, state


@route('GET', '/setting')
def setting(req):
    return ok({'department': state['departments'], 'title': state['titles']})


@route('POST', '/upload/verify')
def upload_verify(req):
    user = req.user()
    if user is None:
        return fail('请先登录')
    if 'file' not in req.files:
        return fail('请选择图片')
    name, data = req.files['file']
    upload = {'id': next_id(state['uploads']), 'user_id': user['id'], 'name': name, 'data': data}
    upload['url'] = 'https://media-server.example/uploads/verify/%d_%s' % (upload['id'], name)
    state['uploads'].append(upload)
    return ok(upload['url'])


def department_name(dep_id):
    for d in state['departments']:
        for c in [d] + d['children']:
            if str(c['id']) == dep_id:
                return c['name']
    return None


@route('POST', '/register/profile')
def register_profile(req):
    user = req.user()
    if user is None:
        return fail('请先登录')
    department = department_name(req.get('department', ''))
    if not (req.get('realname') and req.get('hospital')) or req.get('title') not in state['titles'] or department is None:
        return fail('请填写完整的认证信息')
    mine = [u['url'] for u in state['uploads'] if u['user_id'] == user['id']]
    items = [v for k, v in req.form.items() if k.startswith('items[')]
    if not items or any(url not in mine for url in items):
        return fail('请上传验证图片')
    user.update(realname=req.get('realname'), hospital=req.get('hospital'), title=req.get('title'),
                department=department, department_id=int(req.get('department')), is_certified=3, certificate=items)
    return ok(msg='提交成功，等待审核')


@route('POST', '/my/identity')
def my_identity(req):
    user = req.user()
    if user is None:
        return fail('请先登录')
    number = req.get('identity_num', '')
    if not re.fullmatch(r'\d{15}|\d{17}[\dXx]', number):
        return fail('身份证号格式不正确')
    user.update(identity_name=req.get('identity_name'), identity_num=number.upper())
    return ok(msg='提交成功')
