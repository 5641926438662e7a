// Stand-in for ThinkingData core TDAnalyticsObservable: tells registered observers about SDK events (here:
// that the clock was calibrated against NTP).
package cn.thinkingdata.core.receiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TDAnalyticsObservable {
    /** An observer of SDK events. */
    public interface Observer {
        void onTimeCalibrated();
    }

    private static final TDAnalyticsObservable INSTANCE = new TDAnalyticsObservable();

    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private TDAnalyticsObservable() {
    }

    public static TDAnalyticsObservable getInstance() {
        return INSTANCE;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void onTimeCalibrated() {
        for (Observer observer : observers) {
            observer.onTimeCalibrated();
        }
    }
}
