package unnamed;

import android.app.Activity;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Two things under one name. Built with 22 texts it is the ride-offer strings of one language, in
 * the order of the English list in RideRequestStrings. Built with a target and a kind it is a
 * one-argument callback: kind 14 checks the registry's activity for an orientation change on a
 * gesture, kind 15 appends a log line to the file.
 */
public final class Callback implements Callback2 {
    public final String accept;
    public final String decline;
    public final String newRequestTitle;
    public final String takenByAnother;
    public final String requestExpired;
    public final String passengerCancelled;
    public final String acceptBlocked;
    public final String alreadyOnTrip;
    public final String connectionFailed;
    public final String openApp;
    public final String nearby;
    public final String destination;
    public final String newRequest;
    public final String accepting;
    public final String kilometres;
    public final String metres;
    public final String away;
    public final String moreCount;
    public final String muteAlarm;
    public final String alarmMuted;
    public final String startPlan;
    public final String renewPlan;

    public final String title;
    // The last line of the blocked panel: the "Open app" text.
    public final String blockedMessage;
    // A route end that has no usable name is shown by the pickup and drop-off labels.
    public final String unknownStart;
    public final String unknownEnd;

    public int kind;
    public Object target;

    public Callback(String accept, String decline, String newRequestTitle, String takenByAnother,
                    String requestExpired, String passengerCancelled, String acceptBlocked,
                    String alreadyOnTrip, String connectionFailed, String openApp, String nearby,
                    String destination, String newRequest, String accepting, String kilometres,
                    String metres, String away, String moreCount, String muteAlarm,
                    String alarmMuted, String startPlan, String renewPlan) {
        this.accept = accept;
        this.decline = decline;
        this.newRequestTitle = newRequestTitle;
        this.takenByAnother = takenByAnother;
        this.requestExpired = requestExpired;
        this.passengerCancelled = passengerCancelled;
        this.acceptBlocked = acceptBlocked;
        this.alreadyOnTrip = alreadyOnTrip;
        this.connectionFailed = connectionFailed;
        this.openApp = openApp;
        this.nearby = nearby;
        this.destination = destination;
        this.newRequest = newRequest;
        this.accepting = accepting;
        this.kilometres = kilometres;
        this.metres = metres;
        this.away = away;
        this.moreCount = moreCount;
        this.muteAlarm = muteAlarm;
        this.alarmMuted = alarmMuted;
        this.startPlan = startPlan;
        this.renewPlan = renewPlan;
        this.title = newRequestTitle;
        this.blockedMessage = openApp;
        this.unknownStart = nearby;
        this.unknownEnd = destination;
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
