// The post page: loadPosts(post, session) shows a post, RenderItemPosts(reply) adds a reply; the
// buttons call the app through ZMBridge.
var current = null;

function el(tag, text, onclick) {
  var node = document.createElement(tag);
  if (text !== undefined) node.textContent = text;
  if (onclick) node.onclick = onclick;
  return node;
}

function loadPosts(post, session) {
  current = post;
  var id = String(post.PostsId);
  var root = document.getElementById('post');
  root.innerHTML = '';
  root.appendChild(el('a', post.NickName, function () { ZMBridge.pushToUser(String(post.UserInfoId)); }));
  root.appendChild(el('span', ' ' + post.CreateDate));
  root.appendChild(el('p', post.Detail));
  var urls = (post.PostsImage || []).map(function (image) { return image.Image; });
  urls.forEach(function (url, index) {
    var img = el('img', undefined, function () { ZMBridge.postImages(JSON.stringify(urls), String(index)); });
    img.src = url;
    root.appendChild(img);
  });
  (post.PostsVote || []).forEach(function (vote, index) {
    root.appendChild(el('button', vote.VoteItem + ' (' + vote.VoteCount + ')', function () {
      ZMBridge.postVote(id, String(vote.VoteId), String(index));
    }));
  });
  root.appendChild(el('p', (post.Address || '') + '  浏览 ' + post.ViewCount + '  赞 ' + post.GoodCount +
    '  签到 ' + post.HereCount + '  评论 ' + post.CommentCount));
  var bar = el('div');
  bar.appendChild(el('button', post.IsSayGood ? '已赞' : '赞', function () { ZMBridge.like(id); }));
  bar.appendChild(el('button', '收藏', function () { ZMBridge.collect(id); }));
  bar.appendChild(el('button', '我在这', function () { ZMBridge.iamHere(id); }));
  bar.appendChild(el('button', '回复楼主', function () { ZMBridge.postReplay('', String(post.UserInfoId)); }));
  bar.appendChild(el('button', '分享', function () {
    ZMBridge.share(post.WebTitle || '', post.WebContent || '', post.WebImage || '', post.WebUrl || '');
  }));
  if (!session) bar.appendChild(el('button', '登录', function () { ZMBridge.login(); }));
  root.appendChild(bar);
  document.getElementById('more').onclick = function () { ZMBridge.showReply(id); };
}

function RenderItemPosts(reply) {
  var item = el('div');
  item.className = 'reply';
  item.appendChild(el('a', reply.NickName, function () { ZMBridge.pushToUser(String(reply.UserInfoId)); }));
  item.appendChild(el('span', ' ' + reply.CreateDate));
  item.appendChild(el('p', (reply.RepliedNickName ? '回复' + reply.RepliedNickName + ':' : '') + reply.ReplyContent,
    function () { ZMBridge.postReplay(String(reply.Id), String(reply.UserInfoId)); }));
  var list = document.getElementById('replies');
  list.insertBefore(item, list.firstChild);
}
