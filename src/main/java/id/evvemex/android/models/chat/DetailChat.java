package id.evvemex.android.models.chat;

import java.io.Serializable;
import java.util.List;

/**
 * A conversation of chat/detail.php: who it is with (info) and its messages, oldest first (data).
 */
public final class DetailChat implements Serializable {

    private Info info;
    private List<Data> data;

    public final Info getInfo() {
        return info;
    }

    public final List<Data> getData() {
        return data;
    }

    /**
     * The other side of the conversation: name, last message (detail), its date and status.
     */
    public static final class Info implements Serializable {

        private String name;
        private String detail;
        private String date;
        private String status;

        public final String getName() {
            return name;
        }

        public final String getDetail() {
            return detail;
        }

        public final String getDate() {
            return date;
        }

        public final String getStatus() {
            return status;
        }
    }

    /**
     * One message: status "1" when the key's user sent it, detail its text, date yyyy-MM-dd HH:mm:ss.
     */
    public static final class Data implements Serializable {

        private String status;
        private String detail;
        private String date;

        public final String getStatus() {
            return status;
        }

        public final String getDetail() {
            return detail;
        }

        public final String getDate() {
            return date;
        }
    }
}
