// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.services.ForegroundService:
// the ids of the notifications its foreground services run under.
package me.carda.awesome_notifications.core.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ForegroundService {
    public static final List<Integer> serviceStack = Collections.synchronizedList(new ArrayList<>());

    private ForegroundService() {
    }
}
