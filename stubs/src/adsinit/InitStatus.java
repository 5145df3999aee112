// Stand-in for the mobile ads SDK's initialization status (not served).
package adsinit;

public final class InitStatus {
    private final boolean ready;

    public InitStatus(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
