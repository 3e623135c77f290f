#!/usr/bin/env python3
"""Stand-in for the TV station's HTTP API server and share pages, which cannot be had here.

Replaces every host the app calls (www.mediaportal.example, www.tvstation.example, ... - see the hosts
file beside this one): /do/myapi/*.php (JSON), /share/*.php (small HTML pages), /upload_files/* and
/media/* (placeholder pictures, a short video and a short audio clip from media/ beside this file).
Routing is by path (HttpApi forces a Host header of its own); only the outside sites that the web views
open (OUTSIDE: newspapers, traffic, travel, 同城) are told apart by their real Host header.

Start: python3 stubs/server/server.py [PORT]     (port 80 by default, on 127.0.0.1; port 80 needs root)
Python 3 standard library only. Each start begins from the seed below: what users post (accounts,
profile changes, avatars, comments, likes, tip-offs, read flags) is kept in memory, uploaded files in a
temporary folder made at start. Lists are newest first, 10 a page, paged by the last id the client
holds (ztlistshow.php by offset `number`).

Seed user: demo / 123456 (uid 1). Update record: update.php answers status 1, version 1 (the app's
versionCode, so "already the latest"); a POST to update.php with form fields version, msg, apkurl
publishes a new release record (as the station's back office would), e.g. version=2 for the
"newer version" branch; POST version=1 again to restore.
"""
import json, os, re, sys, tempfile, threading, time, mimetypes, html, shutil, signal
from datetime import datetime
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl

BASE = 'http://www.tvstation.example'
SHARE = 'http://www.tv-share.example/share/'
MEDIA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'media')
UPLOADS = ''  # the temporary upload folder, made once the port is bound
LOCK = threading.RLock()
NOW = int(time.time())
PAGE = 10


def pic(n):
    return '%s/upload_files/pic%d.png' % (BASE, (n % 4) + 1)


ICON, CLIP, TONE = BASE + '/upload_files/icon.png', BASE + '/media/clip.mp4', BASE + '/media/tone.mp3'

# ---------------------------------------------------------------- seed
NEWS_COLS = {3: '新闻资讯', 69: '便民信息', 77: '广电之窗', 109: '无线畅游', 110: '文化教育', 111: '美食健康',
             112: '消费信息', 127: '直通县区', 71: '活动', 83: '时政', 84: '经济', 85: '文化'}
VOD_COLS = {91: '微视频', 93: '全景冬奥', 421: '晚间新闻', 422: '新闻联播', 431: '欢乐周末', 432: '戏曲大舞台',
            531: '城市记忆', 532: '人物志', 621: '热播剧场', 622: '经典重温'}
IMG_COLS = {89: '广电报', 90: '图说城市'}
CHILDREN = {82: [83, 84, 85], 42: [421, 422], 43: [431, 432], 53: [531, 532], 62: [621, 622]}
PARENT_NAMES = {82: '新闻', 42: '新闻节目', 43: '综艺节目', 53: '专题片', 62: '电视剧'}
TOPICS = ['城市新貌', '冬奥会筹备进展', '交通出行提示', '文化惠民演出', '校园开放日', '气象服务',
          '乡村振兴', '健康讲座', '体育赛事', '旅游推荐', '招聘信息', '节日活动']
A, IMG, BL, USERS, MSGS, COMMENTS, CH = {}, {}, {}, {}, {}, [], {}
SEQ = {'a': 1000, 'c': 0, 'bl': 0, 'u': 0, 'm': 0, 'f': 0}


def nid(k):
    SEQ[k] += 1
    return SEQ[k]


def add_article(lmid, name, k, **kw):
    i = nid('a')
    pics = [[pic(i)], [pic(i), pic(i + 1), pic(i + 2)], []][k % 3]
    a = dict(id=i, lmid=lmid, title='%s：%s' % (name, TOPICS[(i + k) % len(TOPICS)]),
             description='%s栏目第%d条内容的摘要。' % (name, k + 1), posttime=NOW - (1100 - i) * 3600,
             hits=10 * k, comments=0, digg_num=k, imgurl=pics, vodid='', fname=name, ifVote=0, jumpurl='',
             iframeurl='', ifimglive=0, ifhdlive=0, votes=0)
    a.update(kw)
    A[i] = a
    return a


def seed():
    for lmid, name in NEWS_COLS.items():
        for k in range(12 if lmid == 3 else 3):
            add_article(lmid, name, k, ifVote=1 if lmid == 71 and k == 0 else 0)
    for lmid, name in VOD_COLS.items():
        for k in range(3):
            a = add_article(lmid, name, k, imgurl=[pic(k)])
            a['vodid'] = str(a['id'])
    for k, name in enumerate(['李明', '王芳', '张伟']):
        add_article(33, name, k, title='主持人' + name, description=name + '，新闻主播。', imgurl=[pic(k)], fname='主持人')
    for lmid, name in IMG_COLS.items():
        for k in range(4):
            i = nid('a')
            IMG[i] = dict(id=i, lmid=lmid, title='%s第%d期' % (name, k + 1), description='%s第%d期图片' % (name, k + 1),
                          hits=k, comments=0, digg_num=0, photourl=[pic(k), pic(k + 1), pic(k + 2)])
    users = [('demo', '123456', '演示用户')]
    for name, pwd, truename in users:
        add_user(name, pwd, 'demo@example.com', truename)
    tips = [('王芳', '路口积水严重，请注意绕行', False), ('张伟', '公园的花开了', False),
            ('李明', '桥上发生小事故', True), ('演示用户', '社区义诊活动', False)]
    for lmid in (1, 94):  # 94: the other version's 互动社区
        for k, (name, text, vid) in enumerate(tips):
            i = nid('bl')
            BL[i] = dict(id=i, lmid=lmid, title=name, description=text, posttime=NOW - (10 - k) * 3600, ding=k,
                         commenthits=0, hits=5 * k, icon=ICON, vodid=str(i) if vid else 'null',
                         picurl=[CLIP] if vid else [pic(k), pic(k + 1)])
    for cid, title, url, ltype, radio in [(1, '综合频道', CLIP, 0, ''), (2, '公共频道', CLIP, 0, ''), (3, '轮播频道', '', 0, ''),
                                          (4, '全景直播', CLIP, 1, ''), (5, '影视频道', CLIP, 2, ''),
                                          (11, '新闻广播', TONE, None, CLIP), (12, '交通广播', TONE, None, '')]:
        CH[cid] = dict(id=cid, title=title, liveurl=url, picurl=pic(cid), livetype=ltype, radiourl=radio, plays=0)
    for kind, aid, text in [('live', 1, '节目很精彩'), ('live', 1, '主持人讲得好'), ('bl', 1, '谢谢提醒'),
                            ('news', 1001, '好消息'), ('news', 1001, '支持')]:
        add_comment(kind, aid, 1, text, '')


SPECIALS = {1: dict(title='城市新闻专题', picurl=pic(0), lmid=3), 2: dict(title='冬奥专题', picurl=pic(1), lmid=93)}
TOP_SPEC = [(1001, dict(iftype='0')), (1003, dict(iftype='1', jumpurl='2')), (0, dict(ifvote=1)),
            (1002, dict(ifimglive=1, jumpurl=SHARE + 'showlive.php?id=1'))]
ADS = {0: [(1004, dict(iftype='0')), (1005, dict(iftype='1', jumpurl='1'))], 5: [(1006, dict(iftype='0'))]}
EMERG = [(1010, '0', ''), (1011, '0', ''), (1012, '1', '1')]
PROGRAMMES = [('00:00:00', '午夜剧场'), ('06:30:00', '早间新闻'), ('08:00:00', '生活帮'), ('12:00:00', '午间新闻'),
              ('14:00:00', '电视剧'), ('18:30:00', '本地新闻'), ('19:00:00', '新闻联播'), ('20:00:00', '黄金剧场'),
              ('22:30:00', '晚间新闻')]
LUNBO = ['经典电影', '纪录片', '动画乐园', '戏曲欣赏']
XIANQU = ['宣化区', '张北县', '蔚县']
WAP = ['', '挂号', '快递查询', '电力查询', '天气预报', '旅游', '卫视直播', '号码查询']
WELCOME = [(1, 1001, '新闻推荐：'), (2, 0, '欢迎使用掌上电视台')]
UPDATE = dict(status=1, version=1, msg='发现新版本', apkurl=BASE + '/upload_files/apk/zjk.apk')
OUTSIDE = {('szbk.zjknews.com', '/shtml/index_zjkrb.shtml'): '张家口日报', ('szbk.zjknews.com', '/shtml/index_zjkwb.shtml'): '张家口晚报',
           ('m.hbgajg.com', '/'): '违章查询', ('m.46644.com', '/flight/'): '航班查询', ('m.46644.com', '/bus/'): '客运查询',
           ('m.46644.com', '/train/'): '列车查询', ('zjk.58.com', '/'): '张家口同城'}


def add_user(name, pwd, email, truename=''):
    u = dict(id=nid('u'), name=name, password=pwd, email=email, icon='', sex=1, bday='', truename=truename,
             introduce='', question='')
    USERS[u['id']] = u
    for t, tid, title in WELCOME:
        m, title = nid('m'), title + (A[tid]['title'] if tid else '')
        MSGS[m] = dict(id=m, uid=u['id'], titleid=tid, title=title, posttime=int(time.time()), ifnew=1, type=t,
                       body='%s，%s！' % (u['name'], title))
    return u


def add_comment(kind, aid, uid, content, furl):
    u = USERS[uid]
    c = dict(id=nid('c'), kind=kind, aid=aid, content=content, posttime=int(time.time()), username=u['name'],
             icon=u['icon'], furl=furl)
    COMMENTS.append(c)
    return c


# ---------------------------------------------------------------- helpers
def num(v, d=0):
    try:
        return int(str(v).strip())
    except (TypeError, ValueError):
        return d


def page(items, q):
    last = num(q.get('id'))
    items = sorted(items, key=lambda x: -x['id'])
    return [x for x in items if not last or x['id'] < last][:PAGE]


def ok_list(items):
    return {'status': 1, 'list': items}


def news_json(a):
    keys = ('id', 'title', 'description', 'posttime', 'hits', 'comments', 'digg_num', 'imgurl', 'vodid', 'fname',
            'ifVote', 'jumpurl', 'iframeurl', 'ifimglive', 'ifhdlive')
    d = {k: a[k] for k in keys}
    d['commentCount'] = a['comments']
    return d


def user_of(q):
    return USERS.get(num(q.get('uid')))


def find_user(name):
    return next((u for u in USERS.values() if u['name'] == name), None)


def save_files(files, sub, prefix):
    os.makedirs(os.path.join(UPLOADS, sub), exist_ok=True)
    urls = []
    for fname, data in files:
        ext = os.path.splitext(fname)[1].lower() or '.jpg'
        name = '%s_%d%s' % (prefix, nid('f'), re.sub(r'[^.a-z0-9]', '', ext))
        with open(os.path.join(UPLOADS, sub, name), 'wb') as f:
            f.write(data)
        urls.append('%s/upload_files/%s/%s' % (BASE, sub, name))
    return urls


def fail(msg):
    return {'isOK': False, 'errMessage': msg}


# ---------------------------------------------------------------- users
def login(q, files):
    u = find_user(q.get('username', ''))
    if not u or u['password'] != q.get('password'):
        return {'status': 0, 'msg': '用户名或密码错误'}
    return {'status': 1, 'msg': '登录成功', 'user': {'id': u['id'], 'name': u['name']}}


def reg(q, files):
    name, pwd = q.get('username', '').strip(), q.get('password', '')
    if not name or not pwd:
        return {'status': 0, 'msg': '用户名或密码不能为空'}
    if find_user(name):
        return {'status': 0, 'msg': '用户名已存在'}
    u = add_user(name, pwd, q.get('email', ''))
    return {'status': 1, 'msg': '注册成功', 'user': {'id': u['id'], 'name': u['name']}}


def member(q, files):
    u = user_of(q)
    if not u:
        return {'status': 0, 'msg': '用户不存在'}
    return {'status': 1, 'user': {k: v for k, v in u.items() if k != 'password'}}


def memberinfo(q, files):
    u = user_of(q)
    if not u:
        return {'status': 0, 'msg': '用户不存在'}
    changed = [k for k in ('truename', 'sex', 'password', 'email', 'question') if k in q]
    if not changed or (('sex' in q) and num(q['sex'], -1) not in (1, 2)) or q.get('password', 'x') == '':
        return {'status': 0, 'msg': '参数错误'}
    for k in changed:
        u[k] = num(q[k]) if k == 'sex' else q[k]
    return {'status': 1, 'msg': '修改成功'}


def icon(q, files):
    u = user_of(q)
    if not u:
        return fail('用户不存在')
    if not files:
        return fail('没有图片')
    u['icon'] = save_files(files[:1], 'icon', 'u%d' % u['id'])[0]
    return {'isOK': True, 'icon': u['icon']}


def startimgs(q, files):
    return {'status': 1, 'imageurl': BASE + '/upload_files/splash.jpg'}


def update(q, files):
    if q.get('_method') == 'POST' and 'version' in q:
        UPDATE.update(version=num(q['version'], 1), msg=q.get('msg', UPDATE['msg']), apkurl=q.get('apkurl', UPDATE['apkurl']))
    return UPDATE


# ---------------------------------------------------------------- home page
def top_item(aid, extra):
    a = A[aid]
    d = dict(id=aid, title=a['title'], picurl=(a['imgurl'] or [pic(aid)])[0], vodid=a['vodid'], posttime=a['posttime'],
             ifvote=0, iftype='0', jumpurl='', iframeurl='', ifimglive=0, ifhdlive=0, fname=a['fname'])
    d.update(extra)
    return d


def index_top(q, files):
    vote_id = min(a['id'] for a in A.values() if a['ifVote'])  # 0 in TOP_SPEC: the first vote item
    return ok_list([top_item(i or vote_id, e) for i, e in TOP_SPEC])


def waptpimg(q, files):
    return ok_list([top_item(a['id'], dict(ifvote=a['ifVote'])) for a in sorted(A.values(), key=lambda x: -x['id'])
                    if a['lmid'] == 71])


def index_gg(q, files):
    return ok_list([{k: str(v) for k, v in top_item(i, e).items() if k in ('id', 'title', 'picurl', 'vodid', 'iftype',
                                                                          'jumpurl', 'fname')}
                    for i, e in ADS.get(num(q.get('lmid')), [])])


def index_contingency(q, files):
    items = [dict(id=i, title=A[i]['title'], iftype=t, jumpurl=j, fname=A[i]['fname']) for i, t, j in EMERG]
    if q.get('id'):
        one = [x for x in items if x['id'] == num(q['id'])]
        return {'status': 1, 'list': one[0]} if one else {'status': 0}
    return ok_list(items)


# ---------------------------------------------------------------- news, video, pictures, hosts
def articles(q, lmid=None):
    lm = num(q.get('lmid')) if lmid is None else lmid
    title = q.get('title', '')
    its = [a for a in A.values() if (not lm or a['lmid'] == lm) and (lm or a['lmid'] != 33) and title in a['title']]
    return ok_list([news_json(a) for a in page(its, q)])


def xwlist(q, files):
    return articles(q) if q.get('lmid') or q.get('title') else {'status': 0, 'msg': '缺少栏目'}


def xw_zxlist(q, files):
    return ok_list([news_json(a) for a in page([a for a in A.values() if a['lmid'] in NEWS_COLS], q)])


def search(q, files):
    r = articles(q, 0) if q.get('title') else {'list': []}
    return r if r['list'] else {'status': 0, 'msg': '无相关信息'}


def cols(ids, names):
    return ok_list([dict(id=i, name=names.get(i, PARENT_NAMES.get(i, '')), logo=pic(i), descrip=names.get(i, PARENT_NAMES.get(i, '')) + '栏目')
                    for i in ids])


def xwlm(q, files):
    lm = num(q.get('lmid'))
    return cols(CHILDREN.get(lm, []) if lm else [3, 109, 110, 111, 112, 127, 82], NEWS_COLS)


def vodlms(q, files):
    lm = num(q.get('lmid'))
    return cols(CHILDREN.get(lm, []) if lm else [42, 43, 53, 62, 91, 93], VOD_COLS)


def imglm(q, files):
    return cols(list(IMG_COLS), IMG_COLS)


def user_hosts(q, files):
    return articles(q, 33)


def imglist(q, files):
    lm = num(q.get('lmid'))
    return ok_list([dict(id=i['id'], description=i['description'], hits=i['hits'], comments=i['comments'],
                         digg_num=i['digg_num'], imgurl=i['photourl'][0])
                    for i in page([i for i in IMG.values() if not lm or i['lmid'] == lm], q)])


def imgcent(q, files):
    i = IMG.get(num(q.get('id')))
    if not i:
        return {'status': 0, 'msg': '图片不存在'}
    i['hits'] += 1
    return {'status': 1, 'list': {k: v for k, v in i.items() if k != 'lmid'}}


def vodimg(q, files):
    return ok_list([dict(id=a['id'], picurl=a['imgurl'][0], title=a['title'], vodid=a['vodid'])
                    for a in page([a for a in A.values() if a['lmid'] in VOD_COLS], q)][:4])


def vodhow(q, files):
    a = A.get(num(q.get('id')))
    return {'status': 1, 'vodurl': CLIP, 'title': a['title']} if a and a['vodid'] else {'status': 0}


def ztlistshow(q, files):
    s = SPECIALS.get(num(q.get('id')))
    if not s:
        return {'status': 0, 'msg': '专题不存在'}
    arts = sorted((a for a in A.values() if a['lmid'] == s['lmid']), key=lambda x: -x['id'])
    n = num(q.get('number'))
    chunk = arts[n:n + PAGE]
    if not chunk:
        return {'status': 0, 'msg': '无更多内容'}
    return {'status': 1, 'special': dict(title=s['title'], picurl=s['picurl']),
            'atclist': [dict(id=a['id'], title=a['title'], picurl=(a['imgurl'] or [pic(a['id'])])[0], vodid=a['vodid'],
                             posttime=a['posttime'], hits=a['hits']) for a in chunk]}


def ztlist(q, files):
    return ok_list([dict(id=k, title=s['title'], picurl=s['picurl']) for k, s in SPECIALS.items()])


def digg(q, files):
    a = A.get(num(q.get('id'))) or IMG.get(num(q.get('id')))
    if not a:
        return {'status': 0, 'msg': '内容不存在'}
    a['digg_num'] += 1
    return {'status': 1, 'digg_num': a['digg_num']}


def commentnumber(q, files):
    a = A.get(num(q.get('id')))
    return {'status': 1, 'comments': a['comments'], 'digg_num': a['digg_num']} if a else {'status': 0}


def vote(q, files):
    a = A.get(num(q.get('id')))
    if not a:
        return {'status': 0, 'msg': '投票项不存在'}
    a['votes'] += 1
    return {'status': 1, 'msg': '投票成功', 'votes': a['votes']}


def xianqu_list(q, files):
    return ok_list([dict(id=k + 1, title=t, picurl=pic(k), jumpurl=SHARE + 'xianqu.php?id=%d' % (k + 1))
                    for k, t in enumerate(XIANQU)])


# ---------------------------------------------------------------- comments
def comment_list(kind):
    def h(q, files):
        aid = num(q.get('aid'))
        return ok_list([{k: (str(c[k]) if k == 'id' else c[k]) for k in ('id', 'content', 'posttime', 'username', 'icon', 'furl')}
                        for c in page([c for c in COMMENTS if c['kind'] == kind and c['aid'] == aid], q)])
    return h


def comment_post(kind, table, counter):
    def h(q, files):
        u, content, aid = user_of(q), q.get('content', q.get('message', '')).strip(), num(q.get('id', q.get('lmid')))
        item = table().get(aid)
        if not u:
            return fail('请先登录')
        if item is None:
            return fail('评论对象不存在')
        furl = save_files(files[:1], 'live', 'c%d' % aid)[0] if files else ''
        if not content and not furl:
            return fail('评论内容不能为空')
        add_comment(kind, aid, u['id'], content, furl)
        if counter:
            item[counter] += 1
        return {'isOK': True, 'errMessage': ''}
    return h


# ---------------------------------------------------------------- live and radio
def live_json(c):
    d = {k: c[k] for k in ('id', 'title', 'liveurl', 'picurl', 'radiourl')}
    if c['livetype'] is not None:
        d['livetype'] = c['livetype']
    return d


def livelist(q, files):
    return ok_list([live_json(c) for c in CH.values() if c['livetype'] is not None])


def radiolist(q, files):
    return ok_list([live_json(c) for c in CH.values() if c['livetype'] is None])


def zjk_360(q, files):
    return ok_list([dict(id=c['id'], title=c['title'], ios=c['liveurl'], type=c['picurl']) for c in CH.values()
                    if c['livetype'] == 1])


def liveplay(q, files):
    c = CH.get(num(q.get('id')))
    if not c:
        return {'status': 0}
    c['plays'] += 1
    return {'status': 1, 'plays': c['plays']}


def playbill(q, files):
    cid = num(q.get('id'))
    try:
        day = datetime.strptime(q.get('data', ''), '%Y-%m-%d')
    except ValueError:
        return {'status': 0, 'msg': '日期错误'}
    now = datetime.now()
    back = (now.date() - day.date()).days
    if cid not in CH or not 0 <= back < 7:
        return ok_list([])
    items = []
    for n, (t, name) in enumerate(PROGRAMMES):
        start = datetime.combine(day.date(), datetime.strptime(t, '%H:%M:%S').time())
        items.append(dict(id=cid * 1000 + back * 100 + n, name=name, time=t, enabled=start <= now,
                          ios='%s/media/replay/%d/%s/%d.mp4' % (BASE, cid, day.strftime('%Y%m%d'), n)))
    return ok_list(items)


def lunbolist(q, files):
    cid = num(q.get('id'))
    if cid not in CH:
        return ok_list([])
    return ok_list([dict(id=str(n + 1), name=name, ios='%s/media/lunbo/%d/%d.mp4' % (BASE, cid, n + 1))
                    for n, name in enumerate(LUNBO)])


def live_fenx_url(q, files):
    return [dict(id=c['id'], picurl=c['picurl'], url=SHARE + 'showlive.php?id=%d' % c['id']) for c in CH.values()]


# ---------------------------------------------------------------- tip-offs (baoliao)
def bl_json(b):
    return {k: b[k] for k in ('id', 'title', 'description', 'posttime', 'ding', 'commenthits', 'hits', 'icon', 'vodid', 'picurl')}


def baoliao_new(q, files):
    lm = num(q.get('lmid'), 1)
    return ok_list([bl_json(b) for b in page([b for b in BL.values() if b['lmid'] == lm], q)])


def bl_count(key, msg):
    def h(q, files):
        b = BL.get(num(q.get('id')))
        if not b:
            return {'status': 0, 'msg': '爆料不存在'}
        b[key] += 1
        return {'status': 1, 'msg': msg}
    return h


def upload(q, files):
    u = user_of(q)
    if not u:
        return fail('请先登录')
    text = q.get('message', '').strip()
    if text == 'null':
        text = ''
    if not text and not files:
        return fail('内容不能为空')
    i = nid('bl')
    urls = save_files(files, 'baoliao', 'b%d' % i)
    video = q.get('type') == 'video' and bool(urls)
    BL[i] = dict(id=i, lmid=num(q.get('lmid'), 1) or 1, title=u['truename'] or u['name'], description=text,
                 posttime=int(time.time()), ding=0, commenthits=0, hits=0, icon=u['icon'],
                 vodid=str(i) if video else 'null', picurl=urls)
    return {'isOK': True, 'errMessage': '', 'id': i}


# ---------------------------------------------------------------- messages
def pmlistcount(q, files):
    uid = num(q.get('uid'))
    return {'status': 1, 'number': sum(1 for m in MSGS.values() if m['uid'] == uid and m['ifnew'])}


def pmlist(q, files):
    uid = num(q.get('uid'))
    return ok_list([{k: m[k] for k in ('id', 'titleid', 'title', 'posttime', 'ifnew', 'type')}
                    for m in page([m for m in MSGS.values() if m['uid'] == uid], q)])


def pmread(q, files):
    m = MSGS.get(num(q.get('id')))
    if not m:
        return {'status': 0, 'msg': '消息不存在'}
    m['ifnew'] = 0
    return {'status': 1}


API = {
    'startimgs.php': startimgs, 'login.php': login, 'reg.php': reg, 'member.php': member, 'memberinfo.php': memberinfo,
    'icon.php': icon, 'update.php': update,
    'index_top.php': index_top, 'waptpimg.php': waptpimg, 'index_gg.php': index_gg,
    'index_contingency.php': index_contingency,
    'xwlist.php': xwlist, 'waptplist_hd.php': lambda q, f: articles(q, 71), 'xw_zxlist.php': xw_zxlist,
    'search.php': search, 'xwlm.php': xwlm, 'vodlm.php': vodlms, 'vodlms.php': vodlms, 'vodlist.php': lambda q, f: articles(q),
    'imglm.php': imglm, 'imglist.php': imglist, 'imgcent.php': imgcent, 'user.php': user_hosts, 'vodimg.php': vodimg,
    'vodhow.php': vodhow, 'vodhow_new.php': vodhow, 'ztlistshow.php': ztlistshow, 'ztlistshows.php': ztlistshow,
    'ztlist.php': ztlist, 'digg.php': digg, 'commentnumber.php': commentnumber, 'vote.php': vote,
    'xianqu_list.php': xianqu_list,
    'conmmentlist.php': comment_list('news'), 'conmment.php': comment_post('news', lambda: A, 'comments'),
    'blconmmentlist.php': comment_list('bl'), 'blconmment.php': comment_post('bl', lambda: BL, 'commenthits'),
    'live_conmmentlist.php': comment_list('live'), 'live_conmment.php': comment_post('live', lambda: CH, None),
    'livelist1.php': livelist, 'radiolist.php': radiolist, 'zjk_360.php': zjk_360, 'liveplay.php': liveplay,
    'playbill1.php': playbill, 'playbillxuyi.php': playbill, 'lunbolist.php': lunbolist, 'live_fenx_url.php': live_fenx_url,
    'baoliao_new.php': baoliao_new, 'baoliao_hits.php': bl_count('hits', ''), 'baoliao_ding.php': bl_count('ding', '点赞成功'),
    'upload.php': upload, 'pmlistcount.php': pmlistcount, 'pmlist.php': pmlist, 'pmread.php': pmread,
}


# ---------------------------------------------------------------- share pages (HTML)
def page_html(title, body):
    return '<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">' \
           '<title>%s</title></head><body><h3>%s</h3>%s</body></html>' % (html.escape(title), html.escape(title), body)


def article_page(a, extra=''):
    a['hits'] += 1
    media = '<video src="%s" controls width="100%%"></video>' % CLIP if a['vodid'] else ''
    imgs = ''.join('<img src="%s" width="100%%">' % u for u in a['imgurl'])
    return page_html(a['title'], '<p>%s</p>%s%s<p>阅读 %d</p>%s' % (html.escape(a['description']), media, imgs,
                                                                     a['hits'], extra))


def share(name, q):
    a = A.get(num(q.get('aid') or q.get('id')))
    u = find_user(q.get('username', ''))
    logged = u and u['password'] == q.get('password')
    if name in ('showplay.php', 'showcontent.php', 'showcontentatc.php', 'bencandy.php') and a:
        return article_page(a)
    if name == 'showplayatc.php' and a:
        who = '投票人：%s' % html.escape(u['name']) if logged else '请先登录后投票'
        return article_page(a, '<p>得票 %d</p><p>%s</p><a href="http://www.mediaportal.example/do/myapi/vote.php?id=%d">投票</a>'
                            % (a['votes'], who, a['id']))
    if name == 'showpic.php' and num(q.get('aid')) in IMG:
        i = IMG[num(q.get('aid'))]
        return page_html(i['title'], '<p>%s</p>' % html.escape(i['description']) +
                         ''.join('<img src="%s" width="100%%">' % p for p in i['photourl']))
    if name == 'special_bencandy_s.php' and num(q.get('id')) in SPECIALS:
        s = SPECIALS[num(q.get('id'))]
        links = ''.join('<li><a href="%sshowplay.php?aid=%d">%s</a></li>' % (SHARE, x['id'], html.escape(x['title']))
                        for x in A.values() if x['lmid'] == s['lmid'])
        return page_html(s['title'], '<img src="%s" width="100%%"><ul>%s</ul>' % (s['picurl'], links))
    if name == 'showplaypm.php' and num(q.get('id')) in MSGS:
        m = MSGS[num(q.get('id'))]
        return page_html(m['title'], '<p>%s</p>' % html.escape(m['body']))
    if name == 'getwapurl.php' and 0 < num(q.get('url')) < len(WAP):
        w = WAP[num(q.get('url'))]
        return page_html(w, '<video src="%s" controls width="100%%"></video>' % CLIP if w == '卫视直播' else '<p>%s服务页面</p>' % w)
    if name == 'xianqu.php' and 0 < num(q.get('id')) <= len(XIANQU):
        k = num(q.get('id')) - 1
        return page_html(XIANQU[k], '<img src="%s" width="100%%"><p>%s频道</p>' % (pic(k), XIANQU[k]))
    if name == 'shake.php':
        return page_html('摇摇乐', '<p>%s</p>' % ('欢迎 %s，摇一摇参与抽奖' % html.escape(u['name']) if logged else '请先登录'))
    if name == 'showlive.php' and num(q.get('id')) in CH:
        c = CH[num(q.get('id'))]
        return page_html(c['title'], '<img src="%s" width="100%%"><p>正在直播：%s</p>' % (c['picurl'], html.escape(c['title'])))
    return None


def outside(host, path):
    return page_html(OUTSIDE[(host, path)], '<p>%s · %s%s</p>' % (datetime.now().strftime('%Y-%m-%d'), host, path))


# ---------------------------------------------------------------- HTTP
def parse_body(ctype, body, q):
    files = []
    if ctype.startswith('multipart/'):
        msg = BytesParser(policy=policy.HTTP).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
        for part in msg.iter_parts():
            name, data = part.get_param('name', header='content-disposition'), part.get_payload(decode=True) or b''
            if part.get_filename() is not None:
                files.append((part.get_filename(), data))
            elif name:
                v = data.decode('utf-8', 'replace')
                if v or name not in q:
                    q[name] = v
    elif body:
        for k, v in parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True):
            if v or k not in q:
                q[k] = v
    return files


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_GET(self):
        self.handle_any('GET')

    def do_POST(self):
        self.handle_any('POST')

    def read_body(self):
        if self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            out = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0], 16)
                out += self.rfile.read(n)
                self.rfile.readline()
                if n == 0:
                    return out
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def send(self, code, ctype, data):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self, method):
        url = urlsplit(self.path)
        q = {}
        for k, v in parse_qsl(url.query, keep_blank_values=True):
            if v or k not in q:
                q[k] = v
        body = self.read_body() if method == 'POST' else b''
        files = parse_body(self.headers.get('Content-Type', ''), body, q)
        q['_method'] = method
        path = url.path
        try:
            with LOCK:
                if path.startswith('/do/myapi/') and path[10:] in API:
                    data = json.dumps(API[path[10:]](q, files), ensure_ascii=False).encode()
                    return self.send(200, 'application/json; charset=utf-8', data)
                if path.startswith('/share/'):
                    page_ = share(path[7:], q)
                    if page_ is not None:
                        return self.send(200, 'text/html; charset=utf-8', page_.encode())
                host = self.headers.get('Host', '').split(':')[0]
                if (host, path) in OUTSIDE:
                    return self.send(200, 'text/html; charset=utf-8', outside(host, path).encode())
        except Exception as e:  # a fault in a handler: answer 500 instead of dropping the connection
            self.log_error('%s: %r', path, e)
            return self.send(500, 'text/plain; charset=utf-8', repr(e).encode())
        self.send_file(path)

    def send_file(self, path):
        name = path.rsplit('/', 1)[-1]
        if path.startswith('/media/') and name.endswith(('.mp4', '.mp3')):
            f = os.path.join(MEDIA, 'clip.mp4' if name.endswith('.mp4') else 'tone.mp3')
        elif path.startswith('/upload_files/apk/') and name.endswith('.apk'):  # the update and the game centre's APKs
            return self.send(200, 'application/vnd.android.package-archive', b'PK\x05\x06' + bytes(18))
        elif path.startswith('/upload_files/'):
            f = os.path.realpath(os.path.join(UPLOADS, path[14:]))
            if not f.startswith(UPLOADS + os.sep) or not os.path.isfile(f):
                f = os.path.join(MEDIA, name)
        else:
            f = ''
        if not os.path.isfile(f):
            return self.send(404, 'text/plain; charset=utf-8', b'not found')
        with open(f, 'rb') as fh:
            self.send(200, mimetypes.guess_type(f)[0] or 'application/octet-stream', fh.read())


if __name__ == '__main__':
    seed()
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.daemon_threads = True
    UPLOADS = tempfile.mkdtemp(prefix='zjk-uploads-')
    print('replacement API server on 127.0.0.1:%d, uploads in %s' % (port, UPLOADS), flush=True)
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    try:
        server.serve_forever()
    finally:  # the uploads live only as long as this run
        shutil.rmtree(UPLOADS, ignore_errors=True)
