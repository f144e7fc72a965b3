package app.ui3;

/**
 * Listener for the vote expand/collapse animation; only callback c is used.
 */
class VoteAnimatorListener implements g6.a_2 {
        final VotingFragment fragment;

        @Override
        public void a(g6.b_2 animation) {
        }

        @Override
        public void b(g6.b_2 animation) {
        }

        @Override
        public void c(g6.b_2 animation) {
            fragment.animating = false;
        }

        @Override
        public void d(g6.b_2 animation) {
        }

        VoteAnimatorListener(VotingFragment fragment) {
            this.fragment = fragment;
        }
    }
