package cn.rensatec.rydb;

/**
 * Runs on the main looper to pass one message to the application's notification builder; a null
 * message is skipped and exceptions are printed, not rethrown.
 */
class MessageRunnable implements Runnable {
    final MessageHandler handler;
    final com.umeng.message.a.a_2 message;

    MessageRunnable(MessageHandler uMessageHandler, com.umeng.message.a.a_2 msg) {
        handler = uMessageHandler;
        message = msg;
    }


    @Override
    public void run() {
        try {
            if (message != null)
                RuYiApplication.access$2500(handler.application, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
