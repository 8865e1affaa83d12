package d.b.a;

import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the MP3 library's shrunk MP3 file, handing on to mp3agic's Mp3File.
 */
public class u {

    private final Mp3File file;

    public u(String path) throws IOException, z, t {
        this(new File(path));
    }

    public u(File path) throws IOException, z, t {
        try {
            file = new Mp3File(path);
        } catch (UnsupportedTagException e) {
            throw new z(e);
        } catch (InvalidDataException e) {
            throw new t(e);
        }
    }

    /** Whether the file holds an ID3v2 tag. */
    public boolean e() {
        return file.hasId3v2Tag();
    }

    public m b() {
        return new l(file.getId3v2Tag());
    }

    public void a(m tag) {
        file.setId3v2Tag(((l) tag).tag);
    }

    /** Writes the frames with the tag to the given path. */
    public void a(String path) throws IOException, y {
        try {
            file.save(path);
        } catch (NotSupportedException e) {
            throw new y(e);
        }
    }
}
