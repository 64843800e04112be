package hosts;

import com.icegreen.greenmail.mail.MailAddress;
import com.icegreen.greenmail.mail.MovingMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stand-in for the mail host that EmailUtil sends through (an SMTP server). It starts GreenMail's
 * SMTP server on 127.0.0.1, port 25 (the only port EmailUtil's mail.host setting reaches), and
 * prints each message it receives (once, with its recipients) until it is stopped.
 */
public class SmtpServer
{
    public static void main(String[] args) throws Exception
    {
        GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        final UserManager users = greenMail.getUserManager();
        final MessageDeliveryHandler delivery = users.getMessageDeliveryHandler();
        users.setMessageDeliveryHandler(new MessageDeliveryHandler()
        {
            MovingMessage last;

            // Called once per recipient of a message; the message is printed at its first one.
            public synchronized GreenMailUser handle(MovingMessage message, MailAddress recipient)
                throws jakarta.mail.MessagingException, com.icegreen.greenmail.user.UserException
            {
                if (message != last)
                {
                    last = message;
                    System.out.println("----- message from " + message.getReturnPath() + " to " + message.getToAddresses());
                    System.out.println(GreenMailUtil.getWholeMessage(message.getMessage()));
                }
                return delivery.handle(message, recipient);
            }
        });
        greenMail.start();
        System.out.println("SMTP server listening on 127.0.0.1:25");
        Thread.currentThread().join();
    }
}
