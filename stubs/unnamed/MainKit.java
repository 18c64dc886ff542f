// Stand-in for the crash-reporting service's main kit: a plain class that KitLoader is handed.
package unnamed;

public class MainKit {
}
