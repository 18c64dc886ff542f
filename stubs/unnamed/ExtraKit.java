// Stand-in for the crash-reporting service's extra kit: a plain class that KitLoader is handed.
package unnamed;

public class ExtraKit {
}
