package cn.fentelin.umanager.data;

/**
 * The params of a call that takes none (unas_publickey): an empty object.
 */
public class BaseParams {
}
