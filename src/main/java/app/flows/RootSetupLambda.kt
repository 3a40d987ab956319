package app.flows

import app.flowmodel.FlowEvent

object RootSetupLambda : (zk.a_2.c_2.a_3<*>) -> Unit {
    override fun invoke(builder: zk.a_2.c_2.a_3<*>) {
        val finish = FinishLambda(builder)
        // At the root, Session.Requested is the one event handled here, by FinishLambda.
        builder.b(zk.a_2.d_2(FlowEvent.Session.Requested::class.java), finish)
    }
}
