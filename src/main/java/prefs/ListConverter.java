package prefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies a list of Serializable items deeply, so the copies can be changed (and sent to another
 * screen) without touching the rows they were made from.
 */
public class ListConverter {

    private ListConverter() {
    }

    /**
     * A new list holding copies of the items; items that cannot be copied make the result a new
     * list of the same items.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> convert(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        ArrayList<T> source = new ArrayList<>(list);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
                oos.writeObject(source);
            }
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()))) {
                return (List<T>) ois.readObject();
            }
        } catch (Exception e) {
            return source;
        }
    }
}
