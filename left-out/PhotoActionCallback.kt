/*
 * Creates and then verifies the SQLite schema that WorkManager keeps for its work. createAllTables
 * issues the CREATE TABLE and CREATE INDEX statements for seven tables, plus a master table
 * holding an identity hash. validateSchema builds the expected TableSchema of each of the seven
 * tables and compares it with what TableSchema.read finds in db. The two methods must describe the
 * same columns, keys and indices, so any change to one needs the same change in the other, or
 * validation fails.
 */
package com.lanbetec.photovideoalbum

// Left out of PhotoActionCallback.kt: its companion object, WorkManager's Room database schema (createAllTables, validateSchema), which no app code calls; WorkManager serves it.
    companion object {
        /**
         * Creates every table and index that validateSchema checks. IF NOT EXISTS makes repeated
         * calls leave existing objects untouched.
         */
        @JvmStatic
        fun createAllTables(db: SqlBinder) {
            // Dependency may be created before WorkSpec because SQLite resolves foreign key
            // targets only when rows are written, not at CREATE TABLE time.
            db.execute("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            // Every foreign-key column gets its own index, and validateSchema lists each index
            // under exactly this name.
            db.execute("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            db.execute("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            // id is the column that every other table's foreign keys point to. The three columns
            // created without NOT NULL are input_merger_class_name, required_network_type and
            // content_uri_triggers, and these carry false in validateSchema.
            db.execute("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
            // These two are WorkSpec's only indices, and validateSchema expects exactly these two.
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            // WorkTag, WorkName and Dependency each use a two-column primary key, so the same pair
            // cannot be stored twice. With SQLite foreign keys enabled, deleting or re-keying a
            // WorkSpec row cascades to the rows here.
            db.execute("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            // SystemIdInfo and WorkProgress are keyed on work_spec_id alone, so each work spec has
            // at most one row in each, and neither table gets an extra index.
            db.execute("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execute("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            db.execute("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            // Preference has no foreign key, so its rows do not depend on any WorkSpec, and
            // long_value may be null.
            db.execute("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            // validateSchema never checks this table.
            db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // The fixed row id 42 together with INSERT OR REPLACE keeps a single row in
            // room_master_table, overwritten on each call.
            db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
        }

        /**
         * Compares the expected definition of each table with the one read from db, in a fixed
         * order. It stops at the first mismatch and returns a failure with an Expected/Found
         * message. The outcome (null, true) is returned only when all seven tables match.
         */
        @JvmStatic
        fun validateSchema(db: SqlBinder): ValidationOutcome {
            // Each map's initial capacity equals its column count: 2 here, 25 for WorkSpec.
            val _columnsDependency: HashMap<String, TableColumn> = HashMap<String, TableColumn>(2)
            // The first number is the column's place in the PRIMARY KEY of createAllTables: 1 and
            // 2 for a composite key, 0 for columns outside it. The boolean mirrors NOT NULL.
            _columnsDependency.put("work_spec_id", TableColumn(1, "work_spec_id", "TEXT", null, true, 1))
            // The two columns appear in the same order as in the PRIMARY KEY clause of
            // Dependency's CREATE TABLE.
            _columnsDependency.put(
                "prerequisite_id",
                TableColumn(2, "prerequisite_id", "TEXT", null, true, 1)
            )
            // Both foreign keys point at WorkSpec.id with CASCADE on update and delete. Being held
            // in a set, the order in which they are added plays no part in the comparison.
            val _foreignKeysDependency: HashSet<TableForeignKey> = HashSet<TableForeignKey>(2)
            _foreignKeysDependency.add(
                TableForeignKey(
                    "WorkSpec", "CASCADE", "CASCADE",
                    Arrays.asList("work_spec_id"), Arrays.asList("id")
                )
            )
            _foreignKeysDependency.add(
                TableForeignKey(
                    "WorkSpec", "CASCADE", "CASCADE",
                    Arrays.asList("prerequisite_id"), Arrays.asList("id")
                )
            )
            // Index names must equal the names used in createAllTables, because a renamed index no
            // longer matches.
            val _indicesDependency: HashSet<TableIndex> = HashSet<TableIndex>(2)
            _indicesDependency.add(
                TableIndex(
                    Arrays.asList("work_spec_id"), "index_Dependency_work_spec_id",
                    false
                )
            )
            _indicesDependency.add(
                TableIndex(
                    Arrays.asList("prerequisite_id"), "index_Dependency_prerequisite_id",
                    false
                )
            )
            val _infoDependency: TableSchema =
                TableSchema("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency)
            // Only this one table is read from db at this step. The later tables are read only
            // after this comparison succeeds.
            val _existingDependency: TableSchema = TableSchema.read(db, "Dependency")
            // equals compares the whole definition. An added, missing or retyped column, index or
            // foreign key fails the check.
            if (_infoDependency.equals(_existingDependency)) {
                // This branch is reached only when Dependency matched, and each deeper level of
                // nesting requires every earlier table to have matched as well.
                val _columnsWorkSpec: HashMap<String, TableColumn> = HashMap<String, TableColumn>(25)
                // id alone forms WorkSpec's primary key, so it is the only column here whose first
                // number is 1.
                _columnsWorkSpec.put("id", TableColumn(1, "id", "TEXT", null, true, 1))
                // All other WorkSpec columns carry 0 because none of them belongs to the primary
                // key.
                _columnsWorkSpec.put("state", TableColumn(0, "state", "INTEGER", null, true, 1))
                _columnsWorkSpec.put(
                    "worker_class_name",
                    TableColumn(0, "worker_class_name", "TEXT", null, true, 1)
                )
                // false because this column is created without NOT NULL. It must stay in step with
                // the CREATE TABLE statement above.
                _columnsWorkSpec.put(
                    "input_merger_class_name",
                    TableColumn(0, "input_merger_class_name", "TEXT", null, false, 1)
                )
                // input and output are NOT NULL BLOBs, while content_uri_triggers further down is
                // the only nullable BLOB.
                _columnsWorkSpec.put("input", TableColumn(0, "input", "BLOB", null, true, 1))
                _columnsWorkSpec.put("output", TableColumn(0, "output", "BLOB", null, true, 1))
                _columnsWorkSpec.put(
                    "initial_delay",
                    TableColumn(0, "initial_delay", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "interval_duration",
                    TableColumn(0, "interval_duration", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "flex_duration",
                    TableColumn(0, "flex_duration", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "run_attempt_count",
                    TableColumn(0, "run_attempt_count", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "backoff_policy",
                    TableColumn(0, "backoff_policy", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "backoff_delay_duration",
                    TableColumn(0, "backoff_delay_duration", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "period_start_time",
                    TableColumn(0, "period_start_time", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "minimum_retention_duration",
                    TableColumn(0, "minimum_retention_duration", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "schedule_requested_at",
                    TableColumn(0, "schedule_requested_at", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "run_in_foreground",
                    TableColumn(0, "run_in_foreground", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "out_of_quota_policy",
                    TableColumn(0, "out_of_quota_policy", "INTEGER", null, true, 1)
                )
                // This column is created without NOT NULL, so its flag is false.
                _columnsWorkSpec.put(
                    "required_network_type",
                    TableColumn(0, "required_network_type", "INTEGER", null, false, 1)
                )
                _columnsWorkSpec.put(
                    "requires_charging",
                    TableColumn(0, "requires_charging", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "requires_device_idle",
                    TableColumn(0, "requires_device_idle", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "requires_battery_not_low",
                    TableColumn(0, "requires_battery_not_low", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "requires_storage_not_low",
                    TableColumn(0, "requires_storage_not_low", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "trigger_content_update_delay",
                    TableColumn(0, "trigger_content_update_delay", "INTEGER", null, true, 1)
                )
                _columnsWorkSpec.put(
                    "trigger_max_content_delay",
                    TableColumn(0, "trigger_max_content_delay", "INTEGER", null, true, 1)
                )
                // This is the twenty-fifth entry, which matches the capacity given to the map and
                // the column count of WorkSpec's CREATE TABLE.
                _columnsWorkSpec.put(
                    "content_uri_triggers",
                    TableColumn(0, "content_uri_triggers", "BLOB", null, false, 1)
                )
                // WorkSpec has no foreign keys, but the empty set is still compared, so a table
                // that gained one would fail.
                val _foreignKeysWorkSpec: HashSet<TableForeignKey> = HashSet<TableForeignKey>(0)
                // Exactly the two indices created on WorkSpec must exist, and an extra or missing
                // index makes the check fail.
                val _indicesWorkSpec: HashSet<TableIndex> = HashSet<TableIndex>(2)
                _indicesWorkSpec.add(
                    TableIndex(
                        Arrays.asList("schedule_requested_at"),
                        "index_WorkSpec_schedule_requested_at", false
                    )
                )
                _indicesWorkSpec.add(
                    TableIndex(
                        Arrays.asList("period_start_time"),
                        "index_WorkSpec_period_start_time", false
                    )
                )
                val _infoWorkSpec: TableSchema =
                    TableSchema("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec)
                // If this comparison fails, WorkTag and every later table are never read.
                val _existingWorkSpec: TableSchema = TableSchema.read(db, "WorkSpec")
                if (_infoWorkSpec.equals(_existingWorkSpec)) {
                    val _columnsWorkTag: HashMap<String, TableColumn> = HashMap<String, TableColumn>(2)
                    // tag comes first in WorkTag's composite key, so it gets 1 and work_spec_id
                    // gets 2.
                    _columnsWorkTag.put("tag", TableColumn(1, "tag", "TEXT", null, true, 1))
                    _columnsWorkTag.put("work_spec_id", TableColumn(2, "work_spec_id", "TEXT", null, true, 1))
                    val _foreignKeysWorkTag: HashSet<TableForeignKey> = HashSet<TableForeignKey>(1)
                    _foreignKeysWorkTag.add(
                        TableForeignKey(
                            "WorkSpec", "CASCADE", "CASCADE",
                            Arrays.asList("work_spec_id"), Arrays.asList("id")
                        )
                    )
                    // WorkTag has one index, on its foreign-key column; the tag column has no
                    // index of its own.
                    val _indicesWorkTag: HashSet<TableIndex> = HashSet<TableIndex>(1)
                    _indicesWorkTag.add(
                        TableIndex(
                            Arrays.asList("work_spec_id"), "index_WorkTag_work_spec_id",
                            false
                        )
                    )
                    val _infoWorkTag: TableSchema =
                        TableSchema("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag)
                    val _existingWorkTag: TableSchema = TableSchema.read(db, "WorkTag")
                    if (_infoWorkTag.equals(_existingWorkTag)) {
                        // SystemIdInfo's primary key is work_spec_id alone, so system_id gets 0.
                        val _columnsSystemIdInfo: HashMap<String, TableColumn> = HashMap<String, TableColumn>(2)
                        _columnsSystemIdInfo.put(
                            "work_spec_id",
                            TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
                        )
                        _columnsSystemIdInfo.put(
                            "system_id",
                            TableColumn(0, "system_id", "INTEGER", null, true, 1)
                        )
                        val _foreignKeysSystemIdInfo: HashSet<TableForeignKey> = HashSet<TableForeignKey>(1)
                        _foreignKeysSystemIdInfo.add(
                            TableForeignKey(
                                "WorkSpec", "CASCADE", "CASCADE",
                                Arrays.asList("work_spec_id"), Arrays.asList("id")
                            )
                        )
                        // An empty index set means SystemIdInfo must have no secondary index in
                        // db.
                        val _indicesSystemIdInfo: HashSet<TableIndex> = HashSet<TableIndex>(0)
                        val _infoSystemIdInfo: TableSchema = TableSchema(
                            "SystemIdInfo", _columnsSystemIdInfo,
                            _foreignKeysSystemIdInfo, _indicesSystemIdInfo
                        )
                        // SystemIdInfo is read only after Dependency, WorkSpec and WorkTag have
                        // all matched.
                        val _existingSystemIdInfo: TableSchema = TableSchema.read(db, "SystemIdInfo")
                        if (_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
                            val _columnsWorkName: HashMap<String, TableColumn> = HashMap<String, TableColumn>(2)
                            // name leads WorkName's composite key, in the same way that tag leads
                            // WorkTag's key.
                            _columnsWorkName.put("name", TableColumn(1, "name", "TEXT", null, true, 1))
                            _columnsWorkName.put(
                                "work_spec_id",
                                TableColumn(2, "work_spec_id", "TEXT", null, true, 1)
                            )
                            val _foreignKeysWorkName: HashSet<TableForeignKey> = HashSet<TableForeignKey>(1)
                            _foreignKeysWorkName.add(
                                TableForeignKey(
                                    "WorkSpec", "CASCADE", "CASCADE",
                                    Arrays.asList("work_spec_id"), Arrays.asList("id")
                                )
                            )
                            // WorkName's only index is on work_spec_id, under the name used in
                            // createAllTables.
                            val _indicesWorkName: HashSet<TableIndex> = HashSet<TableIndex>(1)
                            _indicesWorkName.add(
                                TableIndex(
                                    Arrays.asList("work_spec_id"), "index_WorkName_work_spec_id",
                                    false
                                )
                            )
                            val _infoWorkName: TableSchema =
                                TableSchema("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName)
                            val _existingWorkName: TableSchema = TableSchema.read(db, "WorkName")
                            if (_infoWorkName.equals(_existingWorkName)) {
                                val _columnsWorkProgress: HashMap<String, TableColumn> =
                                    HashMap<String, TableColumn>(2)
                                // work_spec_id alone is WorkProgress's key, so the expected schema
                                // allows one progress row per work spec.
                                _columnsWorkProgress.put(
                                    "work_spec_id",
                                    TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
                                )
                                _columnsWorkProgress.put(
                                    "progress",
                                    TableColumn(0, "progress", "BLOB", null, true, 1)
                                )
                                val _foreignKeysWorkProgress: HashSet<TableForeignKey> = HashSet<TableForeignKey>(1)
                                _foreignKeysWorkProgress.add(
                                    TableForeignKey(
                                        "WorkSpec", "CASCADE", "CASCADE",
                                        Arrays.asList("work_spec_id"), Arrays.asList("id")
                                    )
                                )
                                // Like SystemIdInfo, WorkProgress is expected to have no secondary
                                // index.
                                val _indicesWorkProgress: HashSet<TableIndex> = HashSet<TableIndex>(0)
                                val _infoWorkProgress: TableSchema = TableSchema(
                                    "WorkProgress", _columnsWorkProgress,
                                    _foreignKeysWorkProgress, _indicesWorkProgress
                                )
                                // WorkProgress is read only after the five earlier tables have all
                                // matched.
                                val _existingWorkProgress: TableSchema = TableSchema.read(db, "WorkProgress")
                                if (_infoWorkProgress.equals(_existingWorkProgress)) {
                                    val _columnsPreference: HashMap<String, TableColumn> =
                                        HashMap<String, TableColumn>(2)
                                    // key is Preference's single primary-key column, and
                                    // long_value below is the table's one nullable column.
                                    _columnsPreference.put("key", TableColumn(1, "key", "TEXT", null, true, 1))
                                    _columnsPreference.put(
                                        "long_value",
                                        TableColumn(0, "long_value", "INTEGER", null, false, 1)
                                    )
                                    // Preference has neither foreign keys nor indices, and both
                                    // empty sets must also match what db holds.
                                    val _foreignKeysPreference: HashSet<TableForeignKey> = HashSet<TableForeignKey>(0)
                                    val _indicesPreference: HashSet<TableIndex> = HashSet<TableIndex>(0)
                                    val _infoPreference: TableSchema = TableSchema(
                                        "Preference", _columnsPreference,
                                        _foreignKeysPreference, _indicesPreference
                                    )
                                    val _existingPreference: TableSchema = TableSchema.read(db, "Preference")
                                    // Preference is the last table checked, so success is returned
                                    // only when every earlier table also matched.
                                    return if (_infoPreference.equals(_existingPreference)) {
                                        // On success no message is needed, so the message is null.
                                        ValidationOutcome(null, true)
                                    } else {
                                        // The failure message names the table and its
                                        // androidx.work.impl.model class, then prints the expected
                                        // and found definitions through their string forms.
                                        ValidationOutcome(
                                            ("Preference(androidx.work.impl.model.Preference).\n"
                                                    + " Expected:\n" + _infoPreference
                                                    ) + "\n"
                                                    + " Found:\n" + _existingPreference, false
                                        )
                                    }
                                } else {
                                    // This branch is reached when WorkProgress differs, and in
                                    // that case Preference is never read.
                                    return ValidationOutcome(
                                        ("WorkProgress(androidx.work.impl.model.WorkProgress).\n"
                                                + " Expected:\n" + _infoWorkProgress) + "\n"
                                                + " Found:\n" + _existingWorkProgress, false
                                    )
                                }
                            } else {
                                // A WorkName mismatch ends validation before WorkProgress and
                                // Preference are checked.
                                return ValidationOutcome(
                                    ("WorkName(androidx.work.impl.model.WorkName).\n"
                                            + " Expected:\n" + _infoWorkName) + "\n"
                                            + " Found:\n" + _existingWorkName, false
                                )
                            }
                        } else {
                            // A SystemIdInfo mismatch skips the three tables that follow it.
                            return ValidationOutcome(
                                ("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n"
                                        + " Expected:\n" + _infoSystemIdInfo) + "\n"
                                        + " Found:\n" + _existingSystemIdInfo, false
                            )
                        }
                    } else {
                        // A WorkTag mismatch skips the four tables that follow it.
                        return ValidationOutcome(
                            ("WorkTag(androidx.work.impl.model.WorkTag).\n" + " Expected:\n"
                                    + _infoWorkTag) + "\n"
                                    + " Found:\n" + _existingWorkTag, false
                        )
                    }
                } else {
                    // A WorkSpec mismatch is reported after only Dependency has been compared.
                    return ValidationOutcome(
                        ("WorkSpec(androidx.work.impl.model.WorkSpec).\n" + " Expected:\n"
                                + _infoWorkSpec) + "\n"
                                + " Found:\n" + _existingWorkSpec, false
                    )
                }
            } else {
                // The message has the form "Dependency(...).\n Expected:\n<expected>\n
                // Found:\n<found>". Every mismatch branch uses the same layout.
                return ValidationOutcome(
                    ("Dependency(androidx.work.impl.model.Dependency).\n" + " Expected:\n"
                            + _infoDependency) + "\n"
                            + " Found:\n" + _existingDependency, false
                )
            }
        }

    }
