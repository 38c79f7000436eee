// Records the page for the app's session recording. The collector's snapshot goes over the
// __UXCAM_CHANNEL__ bridge when the page changes (at most every 300 ms), and a keep-alive every
// second, as "__UXCAM_SECRET__|m|<doc>|<doc>|<doc>|<page>|<json>", where <doc> names this document.
// window.__uxcamDomRecorder lets the app pause and resume it, stop it and read the document's
// identity ("<doc>|<doc>|<doc>|<page>|").
(function () {
  if (window.__uxcamDomRecorder) return;
  var channel = window['__UXCAM_CHANNEL__'];
  var collect = __UXCAM_COLLECTOR__;
  var doc = '__UXCAM_FRAME_TAG__' + Date.now().toString(36) + Math.random().toString(36).slice(2, 8);
  var enabled = true, last = null, pending = false, timer = null;
  var observer = window.MutationObserver ? new MutationObserver(schedule) : null;
  function page() { return String(location.href).split('|').join('%7C'); }
  function head() { return doc + '|' + doc + '|' + doc + '|' + page() + '|'; }
  function post(json) { if (channel) channel.postMessage('__UXCAM_SECRET__|m|' + head() + json); }
  function snapshot() {
    pending = false;
    if (!enabled) return;
    var json;
    try { json = JSON.stringify(collect()); } catch (e) { json = '{"uxcamUnavailable":true}'; }
    if (json.length > __UXCAM_MAX_PAYLOAD__) json = '{"uxcamUnavailable":true}';
    if (json !== last) { last = json; post(json); }
  }
  function schedule() { if (!pending) { pending = true; setTimeout(snapshot, 300); } }
  function start() {
    if (observer) observer.observe(document.documentElement, {subtree: true, childList: true, attributes: true, characterData: true});
    addEventListener('scroll', schedule, true);
    addEventListener('resize', schedule);
    timer = setInterval(function () { if (enabled) post('{"uxcamAlive":' + Date.now() + '}'); }, 1000);
    snapshot();
  }
  window.__uxcamDomRecorder = {
    setRecordingEnabled: function (on) { enabled = !!on; if (enabled) { last = null; schedule(); } },
    stop: function () {
      enabled = false;
      if (observer) observer.disconnect();
      clearInterval(timer);
      removeEventListener('scroll', schedule, true);
      removeEventListener('resize', schedule);
      window.__uxcamDomRecorder = null;
    },
    identity: head
  };
  if (document.readyState === 'loading') document.addEventListener('DOMContentLoaded', start); else start();
})();
