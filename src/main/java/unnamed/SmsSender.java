/*
 * Sends each text message on a new thread; the task reports the outcome to the listener.
 */
package unnamed;

public final class SmsSender {
    Pausable listener;

    public final void sendSms(String message, String uri, int retries) {
        Thread thread = new Thread(new SmsTask(this, uri, message, retries));
        thread.start();
    }

    public final void setListener(Pausable listener) {
        this.listener = listener;
    }
}
