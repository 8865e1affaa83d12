package d.b.a;

/**
 * Stand-in for the MP3 library's shrunk read side of a tag: a() is the title, b() the language,
 * as m's setters a() and b() write them.
 */
public interface g_2 {

    String a();

    String b();
}
