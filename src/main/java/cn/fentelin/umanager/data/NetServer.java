/*
 * Holds only a private name, with no accessors or constructor of its own.
 */
package cn.fentelin.umanager.data;

public class NetServer {
    private String name;
}
