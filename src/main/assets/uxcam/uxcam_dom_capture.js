// The page's DOM snapshot that the recorder sends: version 1, the viewport size (vw, vh), the
// page background (bg) and one item per shown box ("b"), text run ("t"), media element ("i") and
// password field ("r", drawn covered), with its rect [x, y, width, height] in viewport pixels.
function () {
  var items = [];
  var kinds = {img: 'image', canvas: 'canvas', video: 'video', svg: 'vector', embed: 'embed', object: 'embed', iframe: 'frame'};
  function rect(r) { return [r.left, r.top, r.width, r.height]; }
  function shown(r) { return r.width > 0 && r.height > 0 && r.right > 0 && r.bottom > 0 && r.left < innerWidth && r.top < innerHeight; }
  function walk(el) {
    var style = getComputedStyle(el);
    if (style.display === 'none' || style.visibility === 'hidden') return;
    var r = el.getBoundingClientRect();
    var tag = el.tagName.toLowerCase();
    if (tag === 'input' && String(el.type).toLowerCase() === 'password') {
      if (shown(r)) items.push({t: 'r', r: rect(r)});
      return;
    }
    if (shown(r)) {
      var bg = style.backgroundColor;
      if (bg && bg !== 'transparent' && bg !== 'rgba(0, 0, 0, 0)') {
        items.push({t: 'b', r: rect(r), c: bg, o: Number(style.opacity), br: parseFloat(style.borderTopLeftRadius) || 0});
      }
      if (kinds[tag]) {
        items.push({t: 'i', r: rect(r), k: kinds[tag]});
        return;
      }
    }
    for (var n = el.firstChild; n; n = n.nextSibling) {
      if (n.nodeType === 1) {
        walk(n);
      } else if (n.nodeType === 3 && n.nodeValue.trim()) {
        var range = document.createRange();
        range.selectNodeContents(n);
        var tr = range.getBoundingClientRect();
        if (shown(tr)) {
          items.push({t: 't', r: rect(tr), x: n.nodeValue.trim(), c: style.color, s: parseFloat(style.fontSize) || 14,
            w: parseInt(style.fontWeight, 10) || 400, a: style.textAlign, f: style.fontFamily});
        }
      }
    }
  }
  if (document.body) walk(document.body);
  return {version: 1, vw: innerWidth, vh: innerHeight, bg: getComputedStyle(document.body || document.documentElement).backgroundColor,
    items: items.slice(0, 3500)};
}
