package com.calvaza.dragonball.widgets.update;

/**
 * 版本更新控制器。设置页只持有这个类型的字段（为 null），更新检查由 UpdateAppManager 完成。
 */
public class UpdateVersionController {
}
