// Collects the page's rects to occlude, in device pixels of the viewport: "r" the sensitive
// fields (password fields and fields marked data-uxcam-occlude), "u" none, "full" true when the
// whole page is to be covered.
self.__uxcamCollectOcclusion = function (occludeAll) {
  var ratio = window.devicePixelRatio || 1;
  var rects = [];
  var fields = document.querySelectorAll('input[type=password], [data-uxcam-occlude]');
  for (var i = 0; i < fields.length && rects.length < 256; i++) {
    var r = fields[i].getBoundingClientRect();
    if (r.width > 0 && r.height > 0) rects.push([r.left * ratio, r.top * ratio, r.right * ratio, r.bottom * ratio]);
  }
  return JSON.stringify({r: rects, u: [], full: !!occludeAll});
};
