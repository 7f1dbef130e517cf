package com.lanbetec.photovideoalbum

// Collects loadAction into scope: right away for HV.a, after waiting on scope for HV.b,
// otherwise driven by the command flow built from loadMode.
suspend fun loadMediaCoroutine(loadMode: PX, loadAction: ur, scope: XX, timeout: Float?) {
    // Identity checks, so only the HV.a and HV.b instances take the short paths; any other mode
    // goes through the command flow.
    if (loadMode === HV.a) {
        loadAction.g(scope)
        return
    }
    if (loadMode !== HV.b) {
        val subscriberCount = scope.h()
        val commandSource = NX(loadMode, null)
        val defaultBuffer = Er.a
        val overflow = Wn.d
        val commandFlow = vc(commandSource, subscriberCount, overflow, -2, 1)
        val sameCommand = OX(2, null)
        val distinctCommands = RE.p(RE.p(sp(2, commandFlow, sameCommand)))
        val commandBlock = Kr(loadAction, scope, timeout, null)
        val latestBlock = Dr(commandBlock, null)
        vc(latestBlock, distinctCommands, overflow, -2, 1).a(overflow, 0, 1).g(NH.d)
        return
    }
    val subscriberCount = scope.h()
    val firstSubscriber = Jr(2, null)
    // Collection of loadAction starts only after RE.t returns.
    RE.t(subscriberCount, firstSubscriber)
    loadAction.g(scope)
}
