package unnamed;

import android.app.Activity;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Two things under one name. Built with 22 texts it is the ride-offer strings of one language, in
 * the order of the English list in RideRequestStrings: a accept, b decline, c title, d..i the six
 * outcome messages, j open app, k nearby, l destination, m new request, n accepting, o km, p m,
 * q away, r more-count, s mute alarm, t alarm muted, u start a plan, v renew. Built with a target
 * and a kind it is a one-argument callback: kind 14 checks the registry's activity for an
 * orientation change on a gesture, kind 15 appends a log line to the file.
 */
public final class Callback implements Callback2 {
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final String h;
    public final String i;
    public final String j;
    public final String k;
    public final String l;
    public final String m;
    public final String n;
    public final String o;
    public final String p;
    public final String q;
    public final String r;
    public final String s;
    public final String t;
    public final String u;
    public final String v;

    public final String title;
    // The last line of the blocked panel: the "Open app" text, j.
    public final String blockedMessage;
    // A route end that has no usable name is shown by the pickup and drop-off labels.
    public final String unknownStart;
    public final String unknownEnd;

    public int kind;
    public Object target;

    public Callback(String a, String b, String c, String d, String e, String f, String g, String h,
                    String i, String j, String k, String l, String m, String n, String o, String p,
                    String q, String r, String s, String t, String u, String v) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.title = c;
        this.blockedMessage = j;
        this.unknownStart = k;
        this.unknownEnd = l;
    }

    public Callback(Object target, int kind) {
        this(null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 14:
                ((SensitiveViewRegistryImpl) target).checkOrientationChange((Activity) arg);
                break;
            case 15:
                try (Writer writer = new FileWriter((File) target, true)) {
                    writer.write(String.valueOf(arg));
                    writer.write('\n');
                } catch (IOException ignored) {
                    // A log line that cannot be written is dropped.
                }
                break;
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
