// Stand-in for the ad network SDK's native ad listener (editor names).
package com.facebook.ads;

public interface p {
    void a(b ad); // media downloaded

    void a(b ad, d error);

    void b(b ad); // loaded

    void c(b ad); // clicked

    void d(b ad); // impression
}
