/*
 * Reduces log text in two ways. buildLogSnippet picks a bounded excerpt of a thread dump. scrub
 * replaces URLs, emails, long tokens, file paths and phone-like numbers with placeholders. The
 * patterns are compiled once in the static block and applied in a fixed order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

public abstract class LogScrubber
{
    public static final SafeRegex urlPattern;
    public static final SafeRegex emailPattern;
    public static final SafeRegex tokenPattern;
    public static final SafeRegex pathPattern;
    public static final SafeRegex phonePattern;
    
    // Collects the "main" thread section of a thread dump, falling back to the first lines.
    public static String buildLogSnippet(final LazySequence lines) {
        // list keeps the first 40 lines as a fallback, and list2 collects the main thread's block.
        final ArrayList list = new ArrayList(40);
        ArrayList list2 = new ArrayList(40);
        int i = 0;
        int n = 0;
        for (final Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
            final String s = (String)iterator.next();
            ++i;
            if (i > 6000) {
                break;
            }
            if (list.size() < 40) {
                list.add(s);
            }
            // The block starts at the first line beginning with "main" in quotes. It ends at a
            // blank line or after 40 lines.
            if (n == 0 && StringOps.startsWith(s, "\"main\"", false)) {
                n = 1;
            }
            if (n == 0) {
                continue;
            }
            if (StringUtils.isBlank(s)) {
                break;
            }
            list2.add(s);
            if (list2.size() >= 40) {
                break;
            }
        }
        // With no main block found, the first 40 lines are used; empty input returns null.
        if (list2.isEmpty()) {
            list2 = list;
        }
        if (list2.isEmpty()) {
            return null;
        }
        // Lines are joined with newlines through LineTransform, and the result is passed to
        // truncate with a limit of 3500.
        return StringUtils.truncate(3500, CollectionUtils.joinToString(list2, "\n", null, null, new LineTransform(1), 30));
    }
    
    public static String scrub(final String input) {
        KtUtils.checkNotNullParameter(input, "text");
        // Order matters. URLs go first, so their paths and user@host parts become <url> instead of
        // partial matches. Tokens go before numbers, so a run of 32 or more digits becomes
        // <token>.
        final String s = LogScrubber.urlPattern.replace(input, "<url>");
        final String s1 = LogScrubber.emailPattern.replace(s, "<email>");
        final String a = LogScrubber.tokenPattern.replace(s1, "<token>");
        final SafeRegex d = LogScrubber.pathPattern;
        d.getClass();
        final Matcher matcher = d.pattern.matcher(a);
        KtUtils.checkNotNullExpressionValue(matcher, "matcher(...)");
        BitmapScaler match;
        // Each path match is rewritten from its own text, so /data/app/files/log.txt becomes
        // log.txt.
        if (!matcher.find(0)) {
            match = null;
        }
        else {
            match = new BitmapScaler(matcher, a);
        }
        String scrubbed;
        if (match != null) {
            final int length = a.length();
            final StringBuilder sb = new StringBuilder(length);
            int i = 0;
            do {
                final Matcher matcher2 = (Matcher)match.first;
                sb.append(a, i, RangeUtils.until(matcher2.start(), matcher2.end()).first);
                final String group = matcher2.group();
                KtUtils.checkNotNullExpressionValue(group, "group(...)");
                // paths are reduced to their last segment
                sb.append((CharSequence)StringUtils.substringAfterLast(group, '/', group));
                // Copying resumes at the match end, and the next search starts there. It would
                // start one further on for an empty match, which the {2,} pattern cannot produce.
                i = RangeUtils.until(matcher2.start(), matcher2.end()).last + 1;
                final String input3 = (String)match.second;
                final int n = matcher2.end() + ((matcher2.end() == matcher2.start()) ? 1 : 0);
                if (n <= input3.length()) {
                    final Matcher matcher3 = matcher2.pattern().matcher(input3);
                    KtUtils.checkNotNullExpressionValue(matcher3, "matcher(...)");
                    match = !matcher3.find(n) ? null : new BitmapScaler(matcher3, input3);
                }
                else {
                    match = null;
                }
            } while (i < length && match != null);
            if (i < length) {
                sb.append(a, i, length);
            }
            scrubbed = sb.toString();
            KtUtils.checkNotNullExpressionValue(scrubbed, "toString(...)");
        }
        else {
            scrubbed = a.toString();
        }
        // A phone number needs a digit plus at least seven more digits, each optionally after one
        // space, dot, dash or parenthesis, with no word character on either side: 555-123-4567
        // becomes <num>.
        return LogScrubber.phonePattern.replace(scrubbed, "<num>");
    }
    
    static {
        urlPattern = new SafeRegex("[A-Za-z][A-Za-z0-9+.\\-]*://\\S+");
        emailPattern = new SafeRegex("[\\w.+\\-]+@[\\w\\-]+(?:\\.[\\w\\-]+)+");
        tokenPattern = new SafeRegex("[A-Za-z0-9_\\-+=]{32,}");
        pathPattern = new SafeRegex("(?:/[\\w.@~=+$\\-]+){2,}");
        phonePattern = new SafeRegex("(?<![\\w])\\+?\\d(?:[\\s().\\-]?\\d){7,}(?![\\w])");
    }
}
