/* Stand-in for the Bmob SDK's date column type (see cn.bmob.v3.Bmob); the app only declares it. */
package cn.bmob.v3.datatype;

public class BmobDate {
}
