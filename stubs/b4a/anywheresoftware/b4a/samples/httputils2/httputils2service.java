// Stand-in for the HttpUtils2 service module: the app names its type only.
package anywheresoftware.b4a.samples.httputils2;

public class httputils2service {
}
