// The backend stand-in's part for help, feedback, links and sync: staff roles and the like.
package backend;

import com.google.gson.JsonArray;

/** Help and feedback, links, and the user's roles. */
final class HelpPart extends Part {
    HelpPart(Part backend) {
        super(backend);
    }

    @Override
    Answer answer(Call call, long me) {
        if (call.is("GET users/#/roles")) {
            return ok(new JsonArray());
        }
        return null;
    }
}
