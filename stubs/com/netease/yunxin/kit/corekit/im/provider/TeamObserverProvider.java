// Stand-in for the NetEase IM UIKit's TeamObserverProvider (not served by any registry): keeps the team observers; with no IM
// server no team ever changes.
package com.netease.yunxin.kit.corekit.im.provider;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeamObserverProvider {
    private static final List<Observer<List<Team>>> updateObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<Team>> removeObservers = new CopyOnWriteArrayList<>();

    public static void registerTeamUpdateObserver(Observer<List<Team>> observer, boolean register) {
        if (register) {
            if (!updateObservers.contains(observer)) {
                updateObservers.add(observer);
            }
        } else {
            updateObservers.remove(observer);
        }
    }

    public static void registerTeamRemoveObserver(Observer<Team> observer, boolean register) {
        if (register) {
            if (!removeObservers.contains(observer)) {
                removeObservers.add(observer);
            }
        } else {
            removeObservers.remove(observer);
        }
    }
}
