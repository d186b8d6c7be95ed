package unnamed;

public interface Listener {
    void onEvent(String eventName, int arg, int eventId);

    boolean isActive();

    void start2();

    int getCount();

    int getIndex();

    String getName();

    void stop();

    void pause();
}
