package d.b.a;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;

/**
 * Stand-in for the MP3 library's shrunk ID3v2.4 tag, handing on to mp3agic's ID3v2: the title,
 * the language as album, the station as artist and the app as encoder. mp3agic keeps no frame for
 * an empty value, which reads back as empty.
 */
public class l implements m {

    final ID3v2 tag;

    public l() {
        this(new ID3v24Tag());
    }

    l(ID3v2 tag) {
        this.tag = tag;
    }

    @Override
    public String a() {
        return tag.getTitle() == null ? "" : tag.getTitle();
    }

    @Override
    public String b() {
        return tag.getAlbum() == null ? "" : tag.getAlbum();
    }

    @Override
    public void a(String title) {
        tag.setTitle(title);
    }

    @Override
    public void b(String language) {
        tag.setAlbum(language);
    }

    @Override
    public void c(String station) {
        tag.setArtist(station);
    }

    @Override
    public void d(String app) {
        tag.setEncoder(app);
    }
}
