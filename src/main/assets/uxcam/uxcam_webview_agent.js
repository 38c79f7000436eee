// The page agent (protocol 6): once started it sends the collector's rects to the app's bridge
// (uxcb.onWebViewStampFrame) with the WebView's token, when the page changes and at least every
// second; repush sends them again at once.
window.UXCamWebViewAgent = (function () {
  var options = {}, timer = null, observer = null;
  function push() {
    try { uxcb.onWebViewStampFrame(JSON.stringify({tok: options.tok || '', payload: self.__uxcamCollectOcclusion(options.occludeAll)})); } catch (e) {}
  }
  return {
    protocol: 6,
    start: function (opts) {
      options = opts || {};
      if (timer) return;
      timer = setInterval(push, 1000);
      if (window.MutationObserver) {
        observer = new MutationObserver(push);
        observer.observe(document.documentElement, {subtree: true, childList: true, attributes: true});
      }
      addEventListener('scroll', push, true);
      push();
    },
    repush: push,
    stop: function () {
      clearInterval(timer);
      timer = null;
      if (observer) observer.disconnect();
      removeEventListener('scroll', push, true);
    }
  };
})();
