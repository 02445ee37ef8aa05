// Stand-in for the QQ Connect SDK's UI error (obfuscated d): the stand-ins never report one
package com.tencent.tauth;

public class d {
}
