// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

public interface IStartup {
}
